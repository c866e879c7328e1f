/*
 * When the login fade-in animator finishes, starts an automatic login if the "autologin"
 * preference is on and saved credentials load; the other animator callbacks do nothing.
 */
package com.seldanex.sape.ui;

import android.animation.Animator;

class LoginFadeEndListener implements Animator.AnimatorListener {

    final LoginFadeInListener fadeListener;

    LoginFadeEndListener(LoginFadeInListener l)
    {

        fadeListener = l;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

        // An absent preference counts as false, and attemptLogin runs only when
        // loadSavedCredentials also returns true.
        if(fadeListener.loginActivity.preferences.getBoolean("autologin",false))
            if(fadeListener.loginActivity.loadSavedCredentials())
                fadeListener.loginActivity.attemptLogin();




    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
