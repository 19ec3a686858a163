/*
 * Holds one package's fields as strings, plus the tails JSON array, behind plain getters and
 * setters. Ordering comes from rank(): type "2" ranks 0, type "1" ranks 1, type "0" with flag "1"
 * ranks 2, and everything else ranks 3. compareTo subtracts the two ranks, so lower ranks sort
 * first. Packages with the same rank compare as equal, so a stable sort such as Collections.sort
 * keeps their incoming order.
 */
package com.robot.ihardy.bean;

import org.json.JSONArray;

/**
 * A wash package on sale. Sorted festival packages (type "2") first, then recommended ones
 * (type "1"), then normal ones that take a referrer (type "0", flag "1"), then the rest.
 */
public class MealInfo implements Comparable<MealInfo> {

    private String infoId;
    private String name;
    private String seatNumber;
    private String price;
    private String disPrice;
    private String type;
    private String flag;
    private JSONArray tails;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(String disPrice) {
        this.disPrice = disPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public JSONArray getTails() {
        return tails;
    }

    public void setTails(JSONArray tails) {
        this.tails = tails;
    }

    private int rank() {
        // Calling equals on the literal works when type or flag is null, so such a package ranks 3
        // instead of throwing.
        if ("2".equals(type)) {
            return 0;
        } else if ("1".equals(type)) {
            return 1;
        } else if ("0".equals(type) && "1".equals(flag)) {
            return 2;
        }
        return 3;
    }

    @Override
    public int compareTo(MealInfo other) {
        // Ranks lie in 0..3, so the subtraction cannot overflow; for example, type "2" against
        // type "1" gives 0 − 1 = −1, which puts the type "2" package first.
        return rank() - other.rank();
    }
}
