package com.seldanex.sape.adapter;

import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

/**
 * View holder for graph view
 *
 */
class GraphViewHolder {

    /** The arc progress. */
    ArcProgress arcProgress;

    /** The arc text. */
    TextView arcText;
}
