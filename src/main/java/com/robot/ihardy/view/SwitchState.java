/*
 * The two switch states that the animation listeners write into the main view.
 */
package com.robot.ihardy.view;

public enum SwitchState {

    Open, Close
}
