/*
 * Click handler for the rating dialog's never button, created by RateCallback.onShown. A click
 * calls neverShow on the dialog it was given.
 */
package com.seldanex.sape.helpers;

import android.view.View;

import rating.prompt.dialog.RateDialog;

class NeverClickListener implements View.OnClickListener {
    final RateCallback callback;
    final RateDialog dialog;

    NeverClickListener(RateCallback callback, RateDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.neverShow();
    }
}
