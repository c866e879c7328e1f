/*
 * When an animation ends, shows or removes the activity's logo view, so its new visibility takes
 * effect only after the animation has finished.
 */
package com.seldanex.sape.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AnimEndVisibilityListener extends AnimatorListenerAdapter {
    final LoginActivity activity;
    final boolean hidden;

    AnimEndVisibilityListener(LoginActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A true hidden flag gives GONE, which also frees the logo's layout space; false gives
        // VISIBLE.
        activity.logoView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
