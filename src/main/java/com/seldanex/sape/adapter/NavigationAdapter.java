/*
 * Shows navigation entries as rows of a list view, each entry a CatalogItem with a title and an
 * icon resource id. The adapter keeps the list it is given rather than a copy, so getCount and
 * getView read whatever that list holds at the time. Positions also serve as item ids. getView
 * reuses rows through a NavigationViewHolder stored in each row's tag.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanex.sape.ui.menu.CatalogItem;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;

/**
 * Navigation list adapter.
 * NO FILTERING
 */

public class NavigationAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList items;
    /**
     * Holder of the row most recently bound by getView.
     */
    private NavigationViewHolder holder;

    private final int textResId = R.id.text1;
    private final int iconResId = R.id.navigation_icon;
    private final int layoutResId = R.layout.navigation_listview_layout;

    public NavigationAdapter(Context context, ArrayList items)
    {
        // The caller's list is stored by reference, not copied.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(layoutResId, null);

            holder = new NavigationViewHolder();
            holder.titleView = (TextView) view.findViewById(textResId);
            holder.iconView = (ImageView) view.findViewById(iconResId);
            view.setTag(holder);
        }
        else
        {
            holder = (NavigationViewHolder) view.getTag();
        }

        holder.titleView.setText(((CatalogItem) getItem(i)).title);
        // iconResId must name a drawable resource; any other id makes getDrawable throw
        // Resources.NotFoundException.
        int iconID = ((CatalogItem) getItem(i)).iconResId;
        holder.iconView.setImageDrawable(context.getResources().getDrawable(iconID));
        return view;
    }
}
