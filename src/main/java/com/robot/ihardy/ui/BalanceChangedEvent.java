package com.robot.ihardy.ui;

/**
 * EventBus event: the balance was recharged by the amount it holds, which may be null.
 */
public class BalanceChangedEvent {

    private String value;

    public BalanceChangedEvent(String value){
        // Held as text. PayPopupWindow sets it to the paid amount.
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }
}
