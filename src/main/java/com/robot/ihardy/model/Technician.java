/*
 * Map marker data for one technician: position, avatar URL, name and status. TechSearchHandler
 * fills it through the setters from one reply row and hands it to the map helpers.
 */
package com.robot.ihardy.model;

/**
 * A technician shown as a marker on the home map; status "1" means busy.
 */
public class Technician {

    private double latitude;
    private double longitude;
    private String avatarUrl;
    private String name;
    private String serviceRange;
    private String status;
    private String tag;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceRange() {
        return serviceRange;
    }

    /**
     * Kept as the raw string from the reply's busy field, so compare it with equals against "1",
     * not as a number or boolean.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }
}
