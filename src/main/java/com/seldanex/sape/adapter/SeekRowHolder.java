/*
 * Holds a drop-down row's title and SeekBar, kept as a keyed tag so a recycled row skips
 * findViewById.
 */
package com.seldanex.sape.adapter;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekRowHolder {
    TextView titleView;
    SeekBar seekBar;
}
