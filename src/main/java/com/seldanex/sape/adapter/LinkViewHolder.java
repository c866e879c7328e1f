/*
 * A package-private bag of view fields with no logic; nothing here fills them, so they stay null
 * until the adapter assigns them.
 */
package com.seldanex.sape.adapter;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for link rows
 */
class LinkViewHolder {
    /**
     * Cached row views, stored as the row's tag by LinksAdapter.
     */
    TextView dateView;
    TextView stateView;
    TextView urlView;
    TextView idView;
    TextView textView;
    TextView priceView;
    TextView rankView;
    LinearLayout mainLayout;
    ImageButton infoButton;
}
