/*
 * Stand-in for the AMap search SDK's place of interest: a titled point in a province and city.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String provinceName;
    private final String cityName;

    public PoiItem(LatLonPoint point, String title, String provinceName, String cityName) {
        this.point = point;
        this.title = title;
        this.provinceName = provinceName;
        this.cityName = cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }
}
