package com.robot.ihardy.model;

/**
 * EventBus event: an app update was found (true) or dismissed (false).
 */
public class BoolState {

    private boolean state;

    /**
     * The state is fixed at construction; nothing here changes it.
     */
    public BoolState(boolean state) {
        this.state = state;
    }
}
