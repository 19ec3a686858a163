package com.robot.ihardy.view;

/**
 * Same as the close listener but records Open when the animation ends.
 */
class OpenAnimationListener implements com.c.a.b_2 {
    final MainView owner;
    OpenAnimationListener(MainView owner){
        this.owner = owner;
    }

    @Override
    public void a(com.c.a.a_2 animator) {
        owner.animating = true;
    }

    @Override
    public void b(com.c.a.a_2 animator) {
        owner.animating = false;
        owner.state = SwitchState.Open;
    }

    @Override
    public void c(com.c.a.a_2 animator) {
    }

    @Override
    public void d(com.c.a.a_2 animator) {
    }
}
