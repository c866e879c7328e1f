/*
 * On a click of the hint, a toast tells the user whether the password must be typed as an MD5 hash
 * or as plain text, following the MD5 checkbox at that moment.
 */
package com.seldanex.sape.ui;

import android.view.View;

import com.seldanex.sape.ui.toast.ToastHelper;

/**
 * Message display on 'hint' click
 *
 */
class PasswordHintListener implements View.OnClickListener {


    final LoginActivity activity;

    PasswordHintListener(LoginActivity w) {
        activity = w;
    }

    @Override
    public void onClick(View view) {
        if (activity.md5Box.isChecked())
            new ToastHelper(activity.getApplicationContext()).showSuccess("Пароль необходимо ввести в виде MD5 хеш");
        else new ToastHelper(activity.getApplicationContext()).showSuccess("Пароль вводиться в обычном текстовом виде");

    }
}
