package com.seldanex.sape.ui;

import android.view.View;

import com.seldanex.sape.ui.toast.ToastHelper;

class SaveUserHintListener implements View.OnClickListener {

    final LoginActivity activity;

    SaveUserHintListener(LoginActivity w)
    {
        activity = w;
    }

    @Override
    public void onClick(View view) {
        // Shows the enabled or disabled message according to the save box at the moment of the
        // click.
        if(activity.savePasswordBox.isChecked())
            new ToastHelper(activity.getApplicationContext()).showSuccess("Включено сохранение текущего пользователя");
        else
            new ToastHelper(activity.getApplicationContext()).showSuccess("Отключено сохранение текущего пользователя");

    }
}
