/*
 * Shows the app-wide settings screen built from the preference XML resource and looks up its two
 * checkbox entries by key; the listener type is implemented, but no listener is attached here.
 */
package com.seldanex.sape.ui.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.seldanex.sapientsolutions.R;

public class Preference extends PreferenceActivity implements android.preference.Preference.OnPreferenceChangeListener {

    private CheckBoxPreference autoStartPref, autoStartPriorityPref;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       addPreferencesFromResource(R.xml.preference);

        // The casts assume "autostart" and "autostartpriority" name checkbox entries in the XML; a
        // key that is not found gives null.
        autoStartPref = (CheckBoxPreference) findPreference("autostart");
        autoStartPriorityPref = (CheckBoxPreference) findPreference("autostartpriority");
    }
    @Override
    public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
       return false;
    }
}
