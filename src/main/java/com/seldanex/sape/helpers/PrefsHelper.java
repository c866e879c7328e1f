/*
 * Static accessors over the default SharedPreferences. Every method reloads them into the shared
 * static field before it reads or writes, so there is no setup call. Number settings are stored as
 * strings and parsed on read. The night-mode start and end hours feed the hour window in
 * NightModeChecker.
 */
package com.seldanex.sape.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class PrefsHelper {

    private static SharedPreferences prefs;

    /**
     * The raw string is logged before parsing, so it shows in the log even when it is not a
     * number.
     */
    public static int getUpdateInterval(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Log.i("SAPE",prefs.getString("timeUpdate","1"));
        return Integer.parseInt(prefs.getString("timeUpdate","1"));
    }

    /**
     * Return <strong>true</strong> if flag set to <strong>true</strong> and
     * <strong>false</strong> otherwise
     * @param context application context
     * @param flag given flag
     * @return true if true, false if false. Simply as it is!
     */
    public static boolean isFlagSet(Context context, String flag) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(flag, false);
    }

    /**
     * Returns false only when putting or committing throws; commit writes synchronously.
     */
    public static boolean saveString(Context context, String key, String value){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = prefs.edit();
        try{
            prefEditor.putString(key, value);
            prefEditor.commit();
            return true;
        } catch (Exception e){
            return false;
        }
    }

    public static boolean saveBoolean(Context context, String key, boolean value){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefEditor = prefs.edit();
        try{
            prefEditor.putBoolean(key, value);
            prefEditor.commit();
            return true;
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Start hour of the night window, inclusive in NightModeChecker. A missing key gives 0, and
     * text that is not a number also falls back to 0.
     */
    public static int getNightModeStart(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try{
            return Integer.parseInt(prefs.getString("nigthmodestart","0"));
        }catch (NumberFormatException e){
            return 0;
        }
    }
    
    public static String getString(Context context, String field){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(field, "");
    }

    /**
     * End hour, exclusive in NightModeChecker. It defaults to 6 on a missing or non-numeric value,
     * so the default window covers hours 0 to 5.
     */
    public static int getNightModeEnd(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try{
            return Integer.parseInt(prefs.getString("nigthmodeend","6"));
        }catch (NumberFormatException e){
            return 6;
        }
    }

    /**
     * Same lookup as isFlagSet: a missing key reads as false.
     */
    public static boolean isFlagEnabled(Context context, String key) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key,false);
    }
}
