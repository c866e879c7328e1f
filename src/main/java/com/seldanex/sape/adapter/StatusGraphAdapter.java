/*
 * Shows five arc gauges, one per link status, each with its share of the total as a percent. The
 * counts come from SessionHolder's CountSummary and are read once, in the constructor, so
 * refreshed counts need a new adapter. Percents, colors and labels are parallel arrays indexed by
 * position.
 */
package com.seldanex.sape.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.model.CountSummary;
import com.seldanex.sape.helpers.FontLoader;
import com.seldanex.sapientsolutions.R;

/**
 * Statuses graph adapter
 *
 */
public class StatusGraphAdapter extends BaseAdapter {

    /** The graph values. */
    private int[] graphValues;

    /** The color ids. */
    private int[] colorIds;

    /** The labels. */
    private String[] labels;

    /** The context. */
    private Context context;

    /**
     * Instantiates a new status graph adapter.
     *
     * @param context the context
     */
    public StatusGraphAdapter(Context context) {
        this.context = context;
        loadStats();
    }

    /**
     * Load stats.
     */
    private void loadStats() {
        CountSummary countSummary = SessionHolder.getInstance(context).getLinksCount();
        // When every count is 0 the total is 0, each float 0/0 gives NaN, and casting NaN to int
        // gives 0, so every gauge shows 0.
        float count = countSummary.getFirstCount() + countSummary.getFourthCount() + countSummary.getThirdCount()
                + countSummary.getSecondCount() + countSummary.getFifthCount();
        // Example: counts 3, 1, 0, 0, 0 give a total of 4, so the first share is 75 and the fourth
        // is 25.
        float okCount = ((float) countSummary.getFirstCount() / count) * 100;
        float errorCount = ((float) countSummary.getFourthCount() / count) * 100f;
        float waitWmCount = ((float) countSummary.getFifthCount() / count) * 100;
        float waitSeoCount = ((float) countSummary.getSecondCount() / count) * 100;
        float sleepCount = ((float) countSummary.getThirdCount() / count) * 100;

        // The int cast truncates, so the shares can sum to less than 100: three equal counts give
        // 33.33 each, shown as 33, for a total of 99.
        graphValues = new int[]{
                (int) okCount,
                (int) sleepCount,
                (int) waitWmCount,
                (int) waitSeoCount,
                (int) errorCount
        };

        colorIds = new int[]{R.color.Graph_ok, R.color.Graph_sleep,
                R.color.Graph_wait_seo, R.color.Graph_wait, R.color.Graph_error};
        labels = new String[]{"OK", "Sleep", "Wait", "WSeo", "Error"};
    }

    @Override
    public int getCount() {
        return graphValues.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GraphViewHolder holder;

        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            convertView = mInflater.inflate(R.layout.item_graph_grid, parent, false);
            holder = new GraphViewHolder();
            holder.arcProgress = (ArcProgress) convertView.findViewById(R.id.arc_progress);
            holder.arcText = (TextView) convertView.findViewById(R.id.ArcText);
            convertView.setTag(holder);
        } else {
            holder = (GraphViewHolder) convertView.getTag();
        }
        // Uses whatever typeface FontLoader.digitsTypeface holds when the row is bound.
        holder.arcText.setTypeface(FontLoader.digitsTypeface);
        holder.arcText.setText(labels[position]);
        holder.arcText.setTextColor(context.getResources().getColor(colorIds[position]));
        holder.arcProgress.setTextColor(context.getResources().getColor(colorIds[position]));
        holder.arcProgress.setProgress(graphValues[position]);
        return convertView;
    }

}
