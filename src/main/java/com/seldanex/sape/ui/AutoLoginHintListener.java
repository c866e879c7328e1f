/*
 * Shows a toast when the auto-login hint is clicked, saying whether automatic authorization is
 * enabled or disabled for the current user, according to the activity's auto-login checkbox.
 */
package com.seldanex.sape.ui;

import android.view.View;

import com.seldanex.sape.ui.toast.ToastHelper;

/**
 * Message display on 'hint' click
 *
 */
class AutoLoginHintListener implements View.OnClickListener {

    final LoginActivity activity;

    AutoLoginHintListener(LoginActivity w)
    {
        activity = w;
    }

    @Override
    public void onClick(View view) {
        // The box is read at click time, so the message matches the state the user sees right now.
        if(activity.autoLoginBox.isChecked())
            new ToastHelper(activity.getApplicationContext()).showSuccess("Включена автоматическая авторизачия для текущего пользователя");
        else
            new ToastHelper(activity.getApplicationContext()).showSuccess("Отключена автоматическая авторизачия для текущего пользователя");

    }
}
