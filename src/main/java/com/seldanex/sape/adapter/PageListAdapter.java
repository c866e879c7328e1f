/*
 * Shows placement pages, as PlacementLevel items, in a list and narrows them by URI text, level
 * and PR. The constructor stores the caller's list as the shown list and a copy as allPages.
 * PageListFilter starts each pass from allPages, calls filterPages, and swaps its result into
 * visiblePages, which getCount, getItem and getView read. levelFilter and prFilter are set through
 * their setters, read by both filterPages and PageListFilter, and take effect only on the next
 * filter pass. getView binds rows through a PageViewHolder kept in the row tag and in the shared
 * viewHolder field, which updateStatusBadge then uses.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.seldanex.sape.model.PlacementLevel;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * List adapter implementation for list view with drop down filtering and text filtering available.
 */
public class PageListAdapter extends BaseAdapter implements Filterable
{
    private PageViewHolder viewHolder;
    private Context context;
    /**
     * Rows currently shown. PageListFilter.publishResults replaces the whole list.
     */
    ArrayList visiblePages;
    ArrayList allPages;

    /**
     * Put in front of each page uri in the URL column.
     */
    private String urlPrefix;
    /**
     * statusContext values that show the context badge; any other value leaves it hidden.
     */
    private final String statusNew = "NEW";
    private final String statusOk = "OK";

    //resources
    private final int linkSapeResId = R.id.res_page_link_sape;
    private final int linkExtResId = R.id.res_page_link_ext;
    private final int levelResId = R.id.res_page_lvl;
    private final int prResId = R.id.res_page_pr;
    private final int statusResId = R.id.res_page_status;
    private final int urlResId = R.id.res_page_url;
    private final int priceResId = R.id.res_page_price;
    private final int idResId = R.id.res_page_id;
    private final int contextResId = R.id.res_page_context;
    private final int srResId = R.id.res_page_sr;

    //selected level and PR filter values
    int levelFilter = 0;
    int prFilter = 0;

    public PageListAdapter(Context context, ArrayList pages, String urlPrefix)
    {
        this.context = context;
        // On a new instance visiblePages is still null, so this branch runs and sets the shown
        // list, the full copy and the prefix.
        if (visiblePages == null)
        {
            visiblePages = pages;
            allPages = new ArrayList(pages);
            this.urlPrefix = urlPrefix;
        }
    }

    /**
     * Keeps pages whose uri contains constraint, ignoring case, then applies the level and PR
     * filters. A filter value of 0 means off, and a set value must equal the page's level or pr
     * string exactly. With prFilter 3 and levelFilter 0, a page passes only if its pr is "3"; with
     * both set, both must match. An empty constraint is contained in every uri, so then only the
     * level and PR filters narrow the result.
     */
    final ArrayList filterPages(CharSequence constraint, ArrayList allPages)
    {
        ArrayList result = new ArrayList();
        PlacementLevel value;
        for (Iterator i = allPages.iterator(); i.hasNext(); )
        {
            value = (PlacementLevel) i.next();
            if (value.uri.toUpperCase(Locale.ENGLISH).contains(constraint.toString().toUpperCase(Locale.ENGLISH)))
            {
                if (prFilter > 0 && levelFilter == 0)
                {
                    if (value.pr.equals(String.valueOf(prFilter)))
                    {
                        result.add(value);
                    }
                } else if (levelFilter > 0 && prFilter == 0)
                {
                    if (value.level.equals(String.valueOf(levelFilter)))
                    {
                        result.add(value);
                    }
                } else if (prFilter > 0 && levelFilter > 0)
                {
                    if (value.level.equals(String.valueOf(levelFilter)) && value.pr.equals(String.valueOf(prFilter)))
                    {
                        result.add(value);
                    }
                } else
                {
                    result.add(value);
                }
            }
        }
        return result;
    }

    /**
     * Reads the shared viewHolder, so it must run inside getView after the holder for the current
     * row has been set.
     */
    private void updateStatusBadge(String statusContext)
    {
        if (statusContext.equals(statusNew) || statusContext.equals(statusOk))
        {
            viewHolder.contextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A value of 0 turns the level filter off. The change shows only after the next filter pass,
     * and setPrFilter below works the same way.
     */
    public void setLevelFilter(int filter)
    {
        levelFilter = filter;
    }

    public void setPrFilter(int filter)
    {
        prFilter = filter;
    }

    @Override
    public int getCount()
    {
        return visiblePages.size();
    }

    @Override
    public Filter getFilter()
    {
        return new PageListFilter(this);
    }

    @Override
    public Object getItem(int position)
    {
        return visiblePages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position in the filtered list, so it changes after a filter pass.
        return position;
    }

    @Override
    public View getView(int displayPosition, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.page_list_view_layout, null);

            viewHolder = new PageViewHolder();
            viewHolder.srView = (TextView) convertView.findViewById(R.id.res_page_sr);
            viewHolder.linkSapeView = (TextView) convertView.findViewById(R.id.res_page_link_sape);
            viewHolder.linkExtView = (TextView) convertView.findViewById(R.id.res_page_link_ext);
            viewHolder.levelView = (TextView) convertView.findViewById(R.id.res_page_lvl);
            viewHolder.prView = (TextView) convertView.findViewById(R.id.res_page_pr);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.res_page_status);
            viewHolder.urlView = (TextView) convertView.findViewById(R.id.res_page_url);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.res_page_price);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.res_page_id);
            viewHolder.contextView = (TextView) convertView.findViewById(R.id.res_page_context);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (PageViewHolder) convertView.getTag();
        }

        PlacementLevel item = (PlacementLevel) visiblePages.get(displayPosition);

        viewHolder.linkSapeView.setText(item.nofPlacements);
        viewHolder.prView.setText(item.pr);
        viewHolder.levelView.setText(item.level);
        viewHolder.statusView.setText(item.status);
        viewHolder.urlView.setText(urlPrefix + item.uri);
        viewHolder.priceView.setText(item.price);
        viewHolder.idView.setText(item.id);
        viewHolder.linkExtView.setText(item.extLinks);
        // The badge is hidden before updateStatusBadge decides, because that method can only show
        // it. Without this step a recycled row would keep the badge of an earlier page.
        viewHolder.contextView.setVisibility(View.INVISIBLE);
        // A positive rank shows as "S" plus the number, for example 5 as "S5". Otherwise the view
        // is GONE and takes no space in the row.
        if(item.sapeRank>0){
            viewHolder.srView.setText("S"+item.sapeRank);
            viewHolder.srView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.srView.setVisibility(View.GONE);
        }


        updateStatusBadge(item.statusContext);
        return convertView;
    }
}
