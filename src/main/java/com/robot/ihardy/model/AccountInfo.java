package com.robot.ihardy.model;

/**
 * The last located position: name is the address, code the city, amount the longitude and total
 * the latitude.
 */
public class AccountInfo {

    private String name;
    /**
     * code can be set but has no getter here.
     */
    private String code;
    private Double amount;
    private Double total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The longitude, despite the name; getTotal gives the latitude.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
