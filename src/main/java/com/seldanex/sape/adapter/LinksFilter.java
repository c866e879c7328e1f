/*
 * Filters a LinksAdapter. performFiltering builds a result from adapter.allLinks through
 * filterLinks, and publishResults swaps that result into adapter.links and refreshes. Android runs
 * the first method on a worker thread and the second on the UI thread.
 */
package com.seldanex.sape.adapter;

import android.widget.Filter;

import com.seldanex.sape.model.LinkOrder;

import java.util.TreeMap;

class LinksFilter extends Filter {
    final LinksAdapter adapter;

    LinksFilter(LinksAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        TreeMap results = new TreeMap();
        // Each run starts from the full set, so a new constraint does not narrow the previous
        // result. The shown set changes only in publishResults, on the UI thread.
        TreeMap links = adapter.allLinks;
        FilterResults filterResults = new FilterResults();
        // A non-empty constraint filters by text and category.
        if ((constraint != null) && (constraint.toString().length() > 0)) {
            results = adapter.filterLinks(constraint, links);
            filterResults.values = results;
            filterResults.count = results.size();
        } else if ((constraint != null) && (adapter.categoryFilter.length() > 0)) {
            results = adapter.filterLinks(constraint, links);
            filterResults.values = results;
            filterResults.count = results.size();
        } else {
            // A null constraint, or an empty one with no category, publishes allLinks itself
            // rather than a copy, so links and allLinks then share one map.
            filterResults.values = links;
            filterResults.count = links.size();
        }
        return filterResults;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.links = (TreeMap<String, LinkOrder>) results.values;
        adapter.notifyDataSetChanged();
    }
}
