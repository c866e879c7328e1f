package com.seldanex.sape.adapter;

import android.widget.TextView;

/**
 * View holder for seek bar control
 * 
 * 
 */
class SeekTextHolder {

	/** The text view. */
	TextView textView;
}
