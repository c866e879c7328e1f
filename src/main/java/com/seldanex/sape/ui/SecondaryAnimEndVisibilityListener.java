/*
 * Applies a final visibility to the activity's sign-in button once an animation ends, leaving the
 * button as it is while the animation runs.
 */
package com.seldanex.sape.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SecondaryAnimEndVisibilityListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean hidden;

    SecondaryAnimEndVisibilityListener(LoginActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A true hidden flag gives GONE, which takes the button out of the layout.
        activity.signInButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
