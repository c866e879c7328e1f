/*
 * Reads and writes boolean flags in the app's default shared preferences; the notification screen
 * uses it for its per-site keys.
 */
package com.seldanex.sape.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesHelper {

    private static SharedPreferences preferences;

    // Read a flag from the default shared preferences
    public static boolean  readFlag(Context context, String key) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never written reads as false.
        return preferences.getBoolean(key, false);
    }

    // Write a flag to the default shared preferences
    public static boolean writeFlag(Context context, String key, boolean flag) {

        boolean ok = true;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        try{
            editor.putBoolean(key, flag);
            // commit writes synchronously, but its boolean result is not used, so the method
            // returns false only when an exception is thrown.
            editor.commit();

        }catch(Exception ex){
            ok=false;
        }
        return ok;
    }
}
