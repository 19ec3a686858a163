/*
 * Stand-in for the AMap search SDK's reverse geocoded address.
 */
package com.amap.api.services.geocoder;

/**
 * This stub holds just the formatted address, province and city, while AMap's address also gives
 * district, street and nearby places.
 */
public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;

    RegeocodeAddress(String formatAddress, String province, String city) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
