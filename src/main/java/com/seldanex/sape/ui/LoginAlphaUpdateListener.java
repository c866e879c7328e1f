/*
 * On each frame of the fade animator, copies its current float value into the alpha of both the
 * login form and the sign-in button, so the two fade together.
 */
package com.seldanex.sape.ui;

import android.animation.ValueAnimator;

class LoginAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {


    final LoginFadeInListener fadeListener;

    LoginAlphaUpdateListener(LoginFadeInListener l)
    {

        fadeListener = l;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        fadeListener.loginActivity.loginForm.setAlpha((Float) animation.getAnimatedValue());
        fadeListener.loginActivity.signInButton.setAlpha((Float) animation.getAnimatedValue());

    }
}
