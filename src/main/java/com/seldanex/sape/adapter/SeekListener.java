package com.seldanex.sape.adapter;

import android.widget.SeekBar;

/**
 * Listener for seek bar
 */
public interface SeekListener {
    /**
     * varId is the row position, not a progress value.
     */
    void onStartSeek(SeekBar seekBar, int varId);

    void onProgressSeek(SeekBar seekBar, int progress, boolean fromUser, int varId);

    void onStopSeek(SeekBar seekBar, int varId);
}
