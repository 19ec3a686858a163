package com.robot.ihardy.ui;

/**
 * Same shape as ValueHolder, but its own event type: the points changed.
 */
public class ValueHolder2 {

    private String value;

    public ValueHolder2(String value){
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }
}
