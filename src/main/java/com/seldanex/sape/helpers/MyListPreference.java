/*
 * List preference whose summary always shows the label of the selected entry.
 */
package com.seldanex.sape.helpers;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class MyListPreference extends ListPreference {

    public MyListPreference(Context context) {
        this(context, null);
    }

    public MyListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // The stored value is used as an index into the entries, so values must be "0", "1", ...
        // in entry order; value "2" shows getEntries()[2].
        setSummary(getEntries()[Integer.parseInt(getValue())]);
        notifyChanged();
    }
}
