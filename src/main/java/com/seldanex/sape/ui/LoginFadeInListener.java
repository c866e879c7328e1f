/*
 * When a view animation ends, makes the login form and sign-in button visible and fades them from
 * 0.1 to full alpha over 1000 ms. The animator drives alpha through LoginAlphaUpdateListener, and
 * when it finishes it hands off to LoginFadeEndListener, which may start auto-login.
 */
package com.seldanex.sape.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the login form and fades it in at the end of the animation
 */
class LoginFadeInListener implements Animation.AnimationListener {

    final LoginActivity loginActivity;

    LoginFadeInListener(LoginActivity a){
        loginActivity = a;
    }



    @Override
    public void onAnimationStart(Animation anim) {

    }

    @Override
    public void onAnimationEnd(Animation anim) {
        loginActivity.loginForm.setVisibility(View.VISIBLE);
        loginActivity.signInButton.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.1f, 1f);
       // Both listeners are attached before start(), so no frame update and no end callback is
       // missed.
       valueAnimator.addListener(new LoginFadeEndListener(this));
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new LoginAlphaUpdateListener(this));
        valueAnimator.start();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }
}
