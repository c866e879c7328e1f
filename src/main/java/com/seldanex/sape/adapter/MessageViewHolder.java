/*
 * Caches one message row's date, body, icon and type views for reuse.
 */
package com.seldanex.sape.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder implemetation
 */
class MessageViewHolder
{
    TextView dateView;
    TextView bodyView;
    ImageView iconView;
    TextView typeView;
}
