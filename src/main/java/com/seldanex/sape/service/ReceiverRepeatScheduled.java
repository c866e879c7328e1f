/*
 * Handles each repeating alarm broadcast by constructing a SyncManager, whose constructor itself
 * starts the sync pass.
 */
package com.seldanex.sape.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverRepeatScheduled extends BroadcastReceiver {

	public ReceiverRepeatScheduled() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new SyncManager(context);
	}
}
