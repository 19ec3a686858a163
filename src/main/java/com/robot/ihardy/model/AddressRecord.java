package com.robot.ihardy.model;

/**
 * One row of the address search history.
 */
public class AddressRecord {

    private String address;
    private String detail;

    public AddressRecord(String address, String detail) {
        this.address = address;
        this.detail = detail;
    }

    /**
     * Joined with no separator; a null part reads as "null".
     */
    public String getDisplayAddress() {
        return address + detail;
    }
}
