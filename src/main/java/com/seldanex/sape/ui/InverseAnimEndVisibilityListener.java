/*
 * At the end of an animation, sets the activity's progress layout to visible or gone, holding back
 * the visibility change until the animation completes.
 */
package com.seldanex.sape.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class InverseAnimEndVisibilityListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean visible;

    InverseAnimEndVisibilityListener(LoginActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Unlike the other end-of-animation listeners, true here means VISIBLE and false means
        // GONE.
        activity.progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
