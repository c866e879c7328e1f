/*
 * Keeps one helper bound to the current activity and builds the rating prompt for it. RateCallback
 * reads the activity field for its toasts and preference writes. The "clicked" flag that
 * RateCallback saves decides whether buildDialog builds anything.
 */
package com.seldanex.sape.helpers;

import android.app.Activity;

import rating.prompt.dialog.RateDialog;
import rating.prompt.dialog.RetryPolicy;

public class RateDialogHelper {

    private static RateDialogHelper instance;
    final Activity activity;

    private RateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A call from another activity binds a new instance to it, so the prompt shows on the current screen.
     */
    public static RateDialogHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            synchronized (RateDialogHelper.class) {
                // The second check inside the lock skips creation when another thread has just
                // bound this same activity.
                if (instance == null || instance.activity != activity) {
                    try {
                        instance = new RateDialogHelper(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns null once the user has tapped rate, so callers must check for null before showing
     * the dialog.
     */
    public RateDialog buildDialog() {
        if (PrefsHelper.isFlagEnabled(activity, "clicked")) {
            return null;
        } else {
            return RateDialog.
                    with(activity)
                    .setMessage("Понравилось? Оцените на PlayMarket!")
                    .setShowNeverButton(true)
                    .setLaunchTimes(2)
                    .setRetryPolicy(RetryPolicy.INCREMENTAL)
                    .setListener(new RateCallback(this));
        }
    }
}
