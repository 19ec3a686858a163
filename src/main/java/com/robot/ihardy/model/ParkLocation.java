package com.robot.ihardy.model;

import java.io.Serializable;

/**
 * A place to park for the wash: from a location fix, the map, or a searched POI (whose title is
 * the detail). Also an EventBus event carrying a picked POI.
 */
public class ParkLocation implements Serializable {

    /**
     * Doubles default to 0.0, so an unset position reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String city;
    private String province;
    /**
     * setCityName and setCurrentCity write this one field; the later call wins.
     */
    private String cityName;
    private String detail;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The city the search ran in; the same value as the city name.
     */
    public void setCurrentCity(String currentCity) {
        this.cityName = currentCity;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * The searched POI's title, the detail.
     */
    public String getSearchPosition() {
        return detail;
    }

    /**
     * Address and detail joined with no separator; a null part reads as "null".
     */
    public String getDisplayAddress() {
        return address + detail;
    }
}
