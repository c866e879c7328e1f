/*
 * Forwards sign-in button clicks to the activity's attemptLogin, using nothing from the clicked
 * view.
 */
package com.seldanex.sape.ui;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {


    final LoginActivity activity;

    LoginButtonListener(LoginActivity w)
    {
        activity = w;
    }

    @Override
    public void onClick(View view) {

        activity.attemptLogin();

    }
}
