package com.robot.ihardy.view;

import com.nineoldandroids.animation.Animator;

/**
 * Tracks the close animation: its start sets the animating flag, its end clears it and records the
 * closed state.
 */
class CloseAnimationListener implements Animator.AnimatorListener {
    final MainView owner;
    CloseAnimationListener(MainView owner){
        this.owner = owner;
    }


    @Override
    public void onAnimationStart(Animator animator) {
        owner.animating = true;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animating = false;
        // State only changes at the end, so during the animation it still reads the previous
        // value.
        owner.state = SwitchState.Close;

    }
    @Override
    public void onAnimationCancel(Animator animator) {
    }
    @Override
    public void onAnimationRepeat(Animator animator) {
    }


}
