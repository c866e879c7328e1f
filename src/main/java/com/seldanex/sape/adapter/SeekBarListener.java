/*
 * Forwards SeekBar callbacks to the controller's SeekListener, adding the row index that
 * SeekAdapter stores as the bar's tag. Nothing is forwarded while no SeekListener is set.
 */
package com.seldanex.sape.adapter;

import android.widget.SeekBar;

/**
 * Listener for seek bar controller
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final SeekController controller;
	
	public SeekBarListener(SeekController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The bar's tag must be an Integer, or unboxing it throws.
		int varId = (Integer) seekBar.getTag();
		if(controller.seekListener != null) controller.seekListener.onProgressSeek(seekBar, progress, fromUser, varId);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		int varId = (Integer) seekBar.getTag();
		if(controller.seekListener != null) controller.seekListener.onStartSeek(seekBar, varId);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int varId = (Integer) seekBar.getTag();
		if(controller.seekListener != null) controller.seekListener.onStopSeek(seekBar, varId);
	}

	
}
