/*
 * Listener for the rating dialog built by RateDialogHelper. It wires the never button when the
 * dialog shows and shows a notice toast on dismissal. On rating it records the "clicked" flag,
 * which makes buildDialog return null from then on.
 */
package com.seldanex.sape.helpers;

import android.view.View;

import rating.prompt.dialog.OnRateListener;
import rating.prompt.dialog.RateDialog;

import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sapientsolutions.R;

class RateCallback implements OnRateListener {
    final RateDialogHelper owner;

    RateCallback(RateDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onShown(RateDialog dialog, View contentView) {
        final View neverButton = contentView.findViewById(R.id.never);
        // A layout without a view whose id is never simply skips the wiring.
        if (neverButton != null) {
            neverButton.setOnClickListener(new NeverClickListener(this, dialog));
        }
    }

    @Override
    public void onDismissed() {
        new ToastHelper(owner.activity).
                showNotice("Жаль, мы работаем для вас бесплатно!");
    }

    @Override
    public void onRateClicked() {
        RateDialog.with(owner.activity).markRated();
        PrefsHelper.saveBoolean(owner.activity, "clicked", true);
    }
}
