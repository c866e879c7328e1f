/*
 * Lists LinkOrder entries held in a TreeMap, with text and status filtering and tracking of
 * selected orders. links is the shown set, and allLinks is a copy of the full set that LinksFilter
 * filters from before swapping its result into links. As rows are bound or setLinks runs, selected
 * orders are sorted by id into waitWmIds, when their status equals the wait_wm string, or into
 * activeIds otherwise. removeWaitWm and removeDone delete the tracked orders from both maps and
 * then clear the lists. A row's order is picked by position in links' value order.
 */
package com.seldanex.sape.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldanex.sape.model.LinkOrder;
import com.seldanex.sape.enums.LinkState;
import com.seldanex.sapientsolutions.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class LinksAdapter extends BaseAdapter implements Filterable {

    /**
     * The shown set; package-visible so LinksFilter can replace it.
     */
    TreeMap links;

    Context context;

    /**
     * Overwritten by every getView; updateRowColor and updateStateTitle write through it, so they
     * must run after getView has set it for the row being bound.
     */
    private LinkViewHolder viewHolder;

    /**
     * The full set that filtering starts from. setLinks does not change it; only the two remove
     * methods take entries out of it.
     */
    TreeMap allLinks;

    /**
     * Set by InfoClickListener just before it starts the info activity.
     */
    String selectedUrl;

    private String linkId;

    private ArrayList waitWmIds;

    private ArrayList activeIds;

    /**
     * An empty string means no status filter; otherwise a status must equal this text exactly.
     */
    String categoryFilter = "";

    public LinksAdapter(Context context, TreeMap links) {
        super();
        this.context = context;
        // The field is still null at this point, so the given map is always used.
        if (this.links == null) {
            this.links = links;
        }
        // A separate map over the same LinkOrder objects, so removing an entry from links leaves
        // it here unless removed explicitly. The declared TreeMap type selects the SortedMap
        // constructor, which keeps links' comparator.
        allLinks = new TreeMap(links);
        waitWmIds = new ArrayList<String>();
        activeIds = new ArrayList<String>();

        Log.i(this.getClass().getSimpleName(), "Create Links Adapter");
    }

    /**
     * Matches when the order's txt contains the constraint, ignoring case via English
     * upper-casing; then, if a category is set, the status must equal it too. Example: "seo"
     * matches txt "Best SEO links". An empty constraint matches every txt, leaving only the
     * category test. The result keeps the source map's comparator and therefore its order.
     */
    final TreeMap filterLinks(CharSequence constraint, TreeMap links) {
        TreeMap filterTree = new TreeMap(links.comparator());

        for (Object obj : links.entrySet()) {
            @SuppressWarnings("rawtypes")
            Map.Entry item = (Map.Entry) obj;
            LinkOrder o = (LinkOrder) item.getValue();

            if (o.txt.toUpperCase(Locale.ENGLISH).contains(constraint.toString().toUpperCase(Locale.ENGLISH))) {

                if (categoryFilter.length() > 0) {
                    if (o.status.equals(categoryFilter)) {
                        filterTree.put(item.getKey(), item.getValue());
                    }
                } else {
                    filterTree.put(item.getKey(), item.getValue());
                }
            }
        }
        return filterTree;

    }

    /**
     * A selected order's id goes to waitWmIds or activeIds, each id at most once per list; an
     * unselected order's id is removed from both lists.
     */
    private void updateActiveIds(LinkOrder orderItem) {

        if (orderItem.getSelected()) {
            if (orderItem.status.equals(context.getResources().getString(R.string.wait_wm))) {
                if (!waitWmIds.contains(orderItem.id)) waitWmIds.add(orderItem.id);
            } else {
                if (!activeIds.contains(orderItem.id)) activeIds.add(orderItem.id);
            }
        } else {
            if (activeIds.contains(orderItem.id)) activeIds.remove(orderItem.id);
            if (waitWmIds.contains(orderItem.id)) waitWmIds.remove(orderItem.id);
        }
    }

    /**
     * Update row color by selection.
     *
     * @param orderItem the order item
     */
    private void updateRowColor(LinkOrder orderItem) {
        // A selected order is green when its status is the wait_wm string and red otherwise; an
        // unselected order gets the ActionBar color.
        if (orderItem.getSelected()) {
            if (orderItem.status.equals(context.getResources().getString(R.string.wait_wm))) {
                viewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.Green));
            } else {
                viewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.Red));
            }
        } else {
            viewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.ActionBar));
        }
    }

    /**
     * Update state title.
     *
     * @param status the status
     */
    private void updateStateTitle(String status) {
        LinkState state;
        try {
            // valueOf needs the exact constant name. Any other status maps to NO_STATE, which
            // reaches default and shows the raw status.
            state = LinkState.valueOf(status);
        } catch (IllegalArgumentException e) {
            state = LinkState.NO_STATE;
        }
        switch (state) {
            case WAIT_WM :
                viewHolder.stateView.setText(context.getResources().getString(R.string.title_wait_wm));
                break;
            case WAIT_SEO :
                viewHolder.stateView.setText(context.getResources().getString(R.string.title_wait_seo));
                break;
            case OK :
                viewHolder.stateView.setText(context.getResources().getString(R.string.title_ok));
                break;
            case ERROR :
                viewHolder.stateView.setText(context.getResources().getString(R.string.title_error));
                break;
            case SLEEP :
                viewHolder.stateView.setText(context.getResources().getString(R.string.title_sleep));
                break;
            default :
                viewHolder.stateView.setText(status);
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect removeWaitWm and
     * removeDone.
     */
    public ArrayList getWaitWmIds() {
        return waitWmIds;
    }

    /**
     * Only stores the category; it takes effect on the next filter run.
     */
    public void setCategoryFilter(String category) {
        this.categoryFilter = category;
    }

    /**
     * Replaces the shown set without touching allLinks, then sorts every order's id into the
     * tracking lists before refreshing.
     */
    public void setLinks(TreeMap links) {
        this.links = links;
        //update list
        for (Object obj : links.entrySet()) {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) obj;
            updateActiveIds((LinkOrder) entry.getValue());
        }
        notifyDataSetChanged();
    }

    public ArrayList getActiveIds() {
        return activeIds;
    }

    public TreeMap getLinks() {
        return links;
    }

    /**
     * Matching entries are collected first and removed in a second pass, which avoids changing
     * links while iterating over it. Ids whose orders are not in links, for example because they
     * are filtered out, stay in allLinks but are still cleared from the list.
     */
    public void removeWaitWm() {
        TreeMap selectedLinks = new TreeMap();
        for (Object obj : links.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            LinkOrder order = (LinkOrder) entry.getValue();
            if (waitWmIds.contains(order.id)) {
                selectedLinks.put(entry.getKey(), entry.getValue());
            }
        }
        if (selectedLinks != null) {
            for (Object o : selectedLinks.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (links.containsValue(e.getValue())) links.remove(e.getKey());
                if (allLinks.containsValue(e.getValue())) allLinks.remove(e.getKey());
            }
        }
        waitWmIds.clear();
        notifyDataSetChanged();

    }

    /**
     * Works like removeWaitWm but takes the orders tracked in either list and then clears both
     * lists.
     */
    public void removeDone() {
        TreeMap selectedLinks = new TreeMap();
        for (Object obj : links.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            LinkOrder order = (LinkOrder) entry.getValue();
            if (waitWmIds.contains(order.id) || activeIds.contains(order.id)) {
                if (links.containsKey(entry.getKey())) {
                    try {
                        selectedLinks.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        if (selectedLinks != null) {
            for (Object o : selectedLinks.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (links.containsValue(e.getValue())) links.remove(e.getKey());
                if (allLinks.containsValue(e.getValue())) allLinks.remove(e.getKey());
            }
        }
        waitWmIds.clear();
        activeIds.clear();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Filter getFilter() {
        return new LinksFilter(this);
    }

    @Override
    public Object getItem(int i) {
        // Builds an array of every value on each call, in ascending key order, so position i is
        // the ith order in links.
        return links.values().toArray()[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.links_list_view_layout, null);
            viewHolder = new LinkViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.res_link_data);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.res_link_state);
            viewHolder.urlView = (TextView) convertView.findViewById(R.id.res_link_url);
            viewHolder.idView = (TextView) convertView.findViewById(R.id.linkid);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.res_link_txt);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.res_link_price);
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.layoutMainLinks);
            viewHolder.rankView = (TextView) convertView.findViewById(R.id.res_link_sr);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LinkViewHolder) convertView.getTag();
        }
        // Same position-to-order mapping as getItem.
        LinkOrder orderItem = (LinkOrder) links.values().toArray()[position];
        linkId = orderItem.id;

        viewHolder.dateView.setText(orderItem.datePlaced);
        viewHolder.idView.setText(linkId);
        viewHolder.urlView.setText(orderItem.url);
        viewHolder.textView.setText(orderItem.txt);
        viewHolder.priceView.setText(orderItem.price);
        // A positive rank shows as "S" plus the number, so 3 becomes "S3"; zero or below hides the
        // view.
        if (orderItem.sapeRank > 0) {
            viewHolder.rankView.setVisibility(View.VISIBLE);
            viewHolder.rankView.setText("S" + orderItem.sapeRank);
        } else {
            viewHolder.rankView.setVisibility(View.GONE);
        }

        // The button is looked up and given a new listener on every bind rather than being cached
        // in the holder.
        viewHolder.infoButton = (ImageButton) convertView.findViewById(R.id.buttonInfo);
        // An unfocusable button leaves the list row itself clickable.
        viewHolder.infoButton.setFocusable(false);
        viewHolder.infoButton.setOnClickListener(new InfoClickListener(this));
        updateRowColor(orderItem);
        // Binding a row also updates the tracking lists, so an order is tracked once its row has
        // been shown or setLinks has seen it.
        updateActiveIds(orderItem);
        updateStateTitle(orderItem.status);
        return convertView;
    }
}
