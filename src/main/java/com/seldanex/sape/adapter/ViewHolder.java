/*
 * Package-private, logic-free field holder; every view field starts null and is only set by code
 * elsewhere in this package.
 */
package com.seldanex.sape.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for site rows
 */
class ViewHolder {
    /**
     * Cached row views, stored as the row's tag by SitesAdapter.
     */
    ImageView faviconView;
    TextView urlView;
    TextView dateView;
    TextView todayView;
    TextView yesterdayView;
    TextView differenceView;
    ImageView banYandexView;
    ImageView refreshView;
    ImageView commentView;
}
