package com.robot.ihardy.view;

/**
 * Tracks the close animation: a sets the animating flag, b clears it and records the closed state.
 */
class CloseAnimationListener implements com.c.a.b_2 {
    final MainView owner;
    CloseAnimationListener(MainView owner){
        this.owner = owner;
    }


    @Override
    public void a(com.c.a.a_2 animator) {
        owner.animating = true;
    }
    @Override
    public void b(com.c.a.a_2 animator) {
        owner.animating = false;
        // State only changes at the end, so during the animation it still reads the previous
        // value.
        owner.state = SwitchState.Close;

    }
    @Override
    public void c(com.c.a.a_2 animator) {
    }
    @Override
    public void d(com.c.a.a_2 animator) {
    }


}
