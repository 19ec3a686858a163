package com.robot.ihardy.ui;

import com.amap.api.maps.model.MyLocationStyle;
import com.robot.ihardy.util.AddressUtils;

/**
 * The map's my-location style and the city and address texts shown from AMap results.
 */
public class MapStyleHelper {

    public MyLocationStyle createLocationStyle() {
        return new MyLocationStyle();
    }

    /**
     * Both texts come straight from AddressUtils; this class adds nothing to them.
     */
    public String getCityName(String province, String city) {
        return AddressUtils.formatRegion(province, city);
    }

    public String stripProvinceSuffix(String address) {
        return AddressUtils.formatText(address);
    }
}
