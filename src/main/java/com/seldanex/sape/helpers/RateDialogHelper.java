package com.seldanex.sape.helpers;

import android.app.Activity;

import b.a.a.a_2;
import b.a.a.n;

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
    public a_2 buildDialog() {
        if (PrefsHelper.isFlagEnabled(activity, "clicked")) {
            return null;
        } else {
            return a_2.
                    a(activity)
                    .a("Понравилось? Оцените на PlayMarket!")
                    .a(true)
                    .a(2)
                    .a(n.INCREMENTAL)
                    .a(new RateCallback(this));
        }
    }
}
