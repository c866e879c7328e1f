// Stand-in for the rate prompt library (rating.prompt.dialog): counts launches and asks for a store rating.
package rating.prompt.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each show() call adds one to a launch count kept in private shared preferences, and builds a
 * dialog only once that count reaches setLaunchTimes and no stop flag is stored. The dialog has
 * rate and close buttons, plus a never button when enabled. Rate opens the store page for this
 * package; close or cancel resets the count under INCREMENTAL. The listener is called without a
 * null check, so it must be set before show().
 */
public class RateDialog {
    private static final String PREFS = "rate_dialog";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_STOPPED = "stopped";

    private final Activity activity;
    private final SharedPreferences prefs;
    private String message;
    private boolean showNeverButton;
    private int launchTimes;
    private RetryPolicy retryPolicy;
    private OnRateListener listener;
    private AlertDialog dialog;

    private RateDialog(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }

    public static RateDialog with(Activity activity) {
        return new RateDialog(activity);
    }

    public RateDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public RateDialog setShowNeverButton(boolean show) {
        showNeverButton = show;
        return this;
    }

    /** The prompt shows from this launch on (each show() call counts one launch). */
    public RateDialog setLaunchTimes(int times) {
        launchTimes = times;
        return this;
    }

    public RateDialog setRetryPolicy(RetryPolicy policy) {
        retryPolicy = policy;
        return this;
    }

    public RateDialog setListener(OnRateListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
        if (prefs.getBoolean(KEY_STOPPED, false) || launches < launchTimes) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(message);
        content.addView(text);
        Button rate = new Button(activity);
        rate.setText("Оценить");
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
                listener.onRateClicked();
            }
        });
        content.addView(rate);
        Button close = new Button(activity);
        close.setText("Закрыть");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dismissed();
            }
        });
        content.addView(close);
        if (showNeverButton) {
            Button never = new Button(activity);
            never.setText("Никогда");
            never.setId(activity.getResources().getIdentifier("never", "id", activity.getPackageName()));
            content.addView(never);
        }
        dialog = new AlertDialog.Builder(activity).setView(content).create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismissed();
            }
        });
        dialog.show();
        listener.onShown(this, content);
    }

    /** Called after the user rated: the prompt never shows again. */
    public void markRated() {
        prefs.edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /** The never button: the prompt never shows again, and the visible one closes. */
    public void neverShow() {
        prefs.edit().putBoolean(KEY_STOPPED, true).apply();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dismissed() {
        if (retryPolicy == RetryPolicy.INCREMENTAL) {
            prefs.edit().putInt(KEY_LAUNCHES, 0).apply();
        }
        listener.onDismissed();
    }
}
