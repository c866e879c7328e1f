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
        // one. The shown list changes only in publishResults, on the UI thread.
        List items = adapter.allItems;
        FilterResults result = new FilterResults();
        if (!adapter.getTypeFilter().equals(""))
        {
            // The type filter runs first, so the text search then sees only the chosen type.
            items = adapter.filterByCategory(items);
        }
        if (filterText != null && filterText.toString().length() > 0)
        {
            List filterResultsData = adapter.filterByText(filterText, items);
            result.values = filterResultsData;
            result.count = filterResultsData.size();
        } else
        {
            result.values = items;
            result.count = items.size();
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
