package com.robot.ihardy.model;

/**
 * EventBus event: the user logged in (true) or out (false).
 */
public class FlagHolder {

    private boolean flag;

    /**
     * The flag is fixed at construction; no setter changes it.
     */
    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
