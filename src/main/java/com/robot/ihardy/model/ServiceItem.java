package com.robot.ihardy.model;

import java.io.Serializable;

/**
 * One service of an order: its name, price and whether a package covered it ("1").
 */
public class ServiceItem implements Serializable {

    /**
     * Set-only: no getters for these fields are defined here.
     */
    private String transfer;
    private String name;
    private String price;

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
