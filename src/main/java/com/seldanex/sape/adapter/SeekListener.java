package com.seldanex.sape.adapter;

import android.widget.SeekBar;

/**
 * Listener for seek bar
 */
public interface SeekListener {
    /**
     * start and stop receive the row position, not a progress value.
     */
    void onStartSeek(SeekBar seekBar, int start);

    void onProgressSeek(SeekBar seekBar, int progress, boolean fromUser, int varId);

    void onStopSeek(SeekBar seekBar, int stop);
}
