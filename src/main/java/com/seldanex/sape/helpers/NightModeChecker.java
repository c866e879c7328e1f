package com.seldanex.sape.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper class for night mode operations
 */
public class NightModeChecker {

    private SharedPreferences prefs;

    /**
     * Check whether night activity is enabled and the current hour is
     * outside 9..16 and inside the configured night period
     * @param context application context
     * @return true if the night mode applies now
     */
    public boolean isNightActivity(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Date currentTime = new Date();
        // "HH" gives 00..23 in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        int hours = Integer.parseInt(sdf.format(currentTime));
        // Hours 9..15 never count. Start 0, end 6 admits 0-5; a window that wraps midnight, start
        // 22, end 6, admits 22-23 and 0-5.
        int start = PrefsHelper.getNightModeStart(context), end = PrefsHelper.getNightModeEnd(context);
        return prefs.getBoolean("nigthActivity",false) && !(hours >= 9 && hours < 16) &&
                (start <= end ? start <= hours && hours < end : hours < end || hours >= start);
    }
}
