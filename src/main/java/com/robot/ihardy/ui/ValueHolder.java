package com.robot.ihardy.ui;

/**
 * Immutable wrapper around a single string value, which may be null.
 */
public class ValueHolder {

    private String value;

    public ValueHolder(String value){
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }
}
