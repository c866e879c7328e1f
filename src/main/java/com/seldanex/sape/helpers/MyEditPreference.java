/*
 * Number-input preference that stores its text only when it parses to a value above 0 and at most
 * 3. It then shows the value after a fixed label in its summary; any other input is rejected with
 * an error toast.
 */
package com.seldanex.sape.helpers;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sapientsolutions.R;

public class MyEditPreference extends EditTextPreference {
    Context context;

    public MyEditPreference(Context context) {
        this(context, null);
        this.context = context;
    }

    public MyEditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setText(String text) {
        // Starting at -1 makes unparsable text also fail the range check, so it is never stored.
        // For example "0" and "3.5" are rejected and "0.5" is kept.
        double number=-1;
        try {
            number=Double.parseDouble(text);
        } catch (Exception e) {
            new ToastHelper(context).showError("Данные некорректные!");
        }
        if(number>0 && number<=3){
            super.setText(text);
            setSummary(context.getResources().getString(R.string.preference_auto_set_prices_auto_factor_text)+getText());
        }
        else {
            new ToastHelper(context).showError("Значение должно быть в интервале от 0 до 3.0!");
        }
    }
}
