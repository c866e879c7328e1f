/*
 * Caches the ten text views of one page row, so getView can rebind recycled rows without looking
 * them up again.
 */
package com.seldanex.sape.adapter;

import android.widget.TextView;

/**
 * View holder implementation
 */
class PageViewHolder {
    TextView linkSapeView;
    TextView linkExtView;
    TextView levelView;
    TextView prView;
    TextView statusView;
    TextView urlView;
    TextView priceView;
    TextView idView;
    TextView contextView;
    TextView srView;
}
