/*
 * Stand-in for the AMap location SDK's location fix: a Location with the region and address the
 * device reports, and an error code (0 = a valid fix).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final String province;
    private final String city;
    private final String address;
    private final AMapLocException exception;

    /** A valid fix at the given place. */
    public AMapLocation(double latitude, double longitude, String province, String city, String address) {
        this(0, province, city, address);
        setLatitude(latitude);
        setLongitude(longitude);
    }

    AMapLocation(int errorCode, String province, String city, String address) {
        super(LocationProviderProxy.AMapNetwork);
        this.province = province;
        this.city = city;
        this.address = address;
        this.exception = new AMapLocException(errorCode);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
