package com.robot.ihardy.ui;

/**
 * Same shape as BalanceChangedEvent, but its own event type: the points changed.
 */
public class PointsChangedEvent {

    /**
     * Kept as the text given; nothing here parses it as a number.
     */
    private String value;

    public PointsChangedEvent(String value){
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }
}
