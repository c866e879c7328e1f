package com.seldanex.sape.adapter;

import android.widget.Filter;

import com.seldanex.sape.model.PlacementLevel;

import java.util.ArrayList;

/**
 * This class will perform actual filtering
 */
class PageListFilter extends Filter
{
    final PageListAdapter adapter;

    PageListFilter(PageListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        ArrayList filterResultsData = new ArrayList();
        // Restart from the full list, so earlier results do not narrow this pass. The shown list
        // changes only in publishResults, on the UI thread.
        ArrayList pages = adapter.allPages;

        FilterResults result = new FilterResults();
        if (constraint != null && constraint.toString().length() > 0)
        {
            filterResultsData = adapter.filterPages(constraint, pages);
            result.values = filterResultsData;
            result.count = filterResultsData.size();
        } else if (constraint != null && (adapter.levelFilter > 0 || adapter.prFilter > 0))
        {
            // An empty constraint with a level or PR filter set still goes through filterPages.
            // There the empty text matches every uri, so only the level and PR checks apply.
            filterResultsData = adapter.filterPages(constraint, pages);
            result.values = filterResultsData;
            result.count = filterResultsData.size();
        } else
        {
            // Reached for a null constraint, or an empty one with no level or PR filter. Every
            // page is shown.
            result.values = pages;
            result.count = pages.size();
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results)
    {
        // values is always an ArrayList here, since every branch above stores one.
        adapter.visiblePages = (ArrayList<PlacementLevel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
