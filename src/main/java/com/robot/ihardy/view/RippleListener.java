/*
 * Callback told when a RippleView fires its ripple event, and passed that view.
 */
package com.robot.ihardy.view;

public interface RippleListener {
    public void onRippleEvent(RippleView rippleView);
}
