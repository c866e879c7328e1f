package com.seldanex.sape.helpers;

import android.view.View;

import b.a.a.a_2;

/**
 * Forwards each tap to the dialog it was built with.
 */
class NeverClickListener implements View.OnClickListener {
    final RateCallback callback;
    final a_2 dialog;

    NeverClickListener(RateCallback callback, a_2 dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.c();
    }
}
