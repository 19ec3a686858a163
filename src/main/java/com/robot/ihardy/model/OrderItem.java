/*
 * name, remark and price are exposed only through getters; this class has no setters for them.
 */
package com.robot.ihardy.model;

import java.io.Serializable;

/**
 * One line of the order details screen.
 */
public class OrderItem implements Serializable {

    private String name;
    private String remark;
    private String price;

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice() {
        return price;
    }
}
