package com.seldanex.sape.adapter;

import android.widget.Filter;

import com.seldanex.sape.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters messages by the selected type and by body text.
 */
class MessageListFilter extends Filter
{
    final MessageListAdapter adapter;

    MessageListFilter(MessageListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence filterText)
    {
        // Each pass restarts from the full list, so results from earlier passes never narrow this
        // one.
        adapter.displayed = adapter.allItems;
        FilterResults result = new FilterResults();
        if (!adapter.getFilterText().equals(""))
        {
            // The type filter must run first. filterByText reads adapter.displayed, so it then
            // searches only the chosen type.
            adapter.displayed = adapter.filterByCategory(adapter.displayed);
        }
        if (filterText != null && filterText.toString().length() > 0)
        {
            List filterResultsData = adapter.filterByText(filterText);
            result.values = filterResultsData;
            result.count = filterResultsData.size();
        } else
        {
            result.values = adapter.displayed;
            result.count = adapter.displayed.size();
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence contraint, FilterResults results)
    {
        // values is always an ArrayList here, since every branch above stores one.
        adapter.displayed = (ArrayList<MessageItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
