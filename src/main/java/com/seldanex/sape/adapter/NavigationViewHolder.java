package com.seldanex.sape.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for navigation items
 */
class NavigationViewHolder
{
    /**
     * Cached row views, stored as the row's tag by NavigationAdapter.
     */
    TextView titleView;
    ImageView iconView;
}
