/*
 * Keeps the owner's animating flag true while the open animation runs. When the animation ends it
 * clears the flag and records the Open state. Cancel and repeat change nothing.
 */
package com.robot.ihardy.view;

import com.nineoldandroids.animation.Animator;

class OpenAnimationListener implements Animator.AnimatorListener {
    final MainView owner;
    OpenAnimationListener(MainView owner){
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animating = false;
        owner.state = SwitchState.Open;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
