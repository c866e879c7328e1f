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
     * Only the first activity passed is kept; later calls return that instance, still bound to it.
     */
    public static RateDialogHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (RateDialogHelper.class) {
                if (instance == null) {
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
     * Returns null once the "clicked" flag is set by RateCallback, so callers must check for null.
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
