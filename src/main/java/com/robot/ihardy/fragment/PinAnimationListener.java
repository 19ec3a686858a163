package com.robot.ihardy.fragment;

import android.view.animation.Animation;

/**
 * Listener of the centre pin's drop animation; nothing waits on it.
 */
class PinAnimationListener implements Animation.AnimationListener {
    final MainFragment fragment;

    PinAnimationListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The bodies are empty; the interface requires all three callbacks.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
