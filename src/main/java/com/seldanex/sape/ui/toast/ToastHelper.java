/*
 * Shows short messages as toasts with custom green or red layouts. Each public method builds a new
 * toast from the context given to the constructor and shows it at once. Success and notice
 * messages share the green layout and differ only in duration, while errors use the red layout and
 * the long duration.
 */
package com.seldanex.sape.ui.toast;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seldanex.sapientsolutions.R;

public class ToastHelper {

    private SharedPreferences prefs;
    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Type 0 inflates the green layout and type 1 the red one, and the text goes into the layout's
     * toast_text_1 view.
     */
    private Toast makeToast(Context context, int type, int duration, String text) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = null;
        switch (type) {
            case 0:
                toastView = inflater.inflate(R.layout.custom_toast_green, null);
                break;
            case 1:
                toastView = inflater.inflate(R.layout.custom_toast_red, null);
                break;
            default:
                break;
        }
        TextView text1 = (TextView) toastView.findViewById(R.id.toast_text_1);
        text1.setText(text);
        // A plain Toast given a custom view, so the inflated layout replaces the default toast
        // look.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(toastView);
        return toast;
    }

    public void showSuccess(String text) {
        Toast t = makeToast(context, 0, Toast.LENGTH_SHORT, text);
        t.show();
    }


    public void showError(String text) {
        Toast t = makeToast(context, 1, Toast.LENGTH_LONG, text);
        t.show();
    }


    public void showNotice(String text) {
        Toast t = makeToast(context, 0, Toast.LENGTH_LONG, text);
        t.show();
    }
}
