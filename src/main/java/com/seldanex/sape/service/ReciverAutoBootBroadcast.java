/*
 * Starts the scheduling service after device boot, but only when the "autostart" preference is
 * enabled.
 */
package com.seldanex.sape.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ReciverAutoBootBroadcast extends BroadcastReceiver {
	/**
	 * @param context для службы
	 * @param intent параметр интента
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean autoStart = prefs.getBoolean("autostart", false);
        // Both conditions must hold: the action check ignores other broadcasts, and the preference
        // defaults to false, so a missing setting means no start.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && autoStart) {
            Intent serviceIntent = new Intent(context, ServiceOnSapeSchedule.class);
            context.startService(serviceIntent);
        }
	}
}
