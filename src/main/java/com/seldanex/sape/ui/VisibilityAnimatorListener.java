package com.seldanex.sape.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides or shows the login form at the end of the animation
 */
class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    final LoginActivity activity;
    final boolean hidden;


    VisibilityAnimatorListener(LoginActivity a, boolean h)
    {
        activity = a;
        hidden = h;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // hidden uses GONE, so the form also gives up its layout space.
        activity.loginForm.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }


}
