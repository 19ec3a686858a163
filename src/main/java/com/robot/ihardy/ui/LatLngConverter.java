/*
 * Converts AMap search LatLonPoint values into map LatLng values, one at a time or as a list that
 * keeps the same order.
 */
package com.robot.ihardy.ui;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class LatLngConverter {
    public static int bufferSize = 2048;

    public static LatLng toLatLng(LatLonPoint src){
        return new LatLng(src.getLatitude(), src.getLongitude());
    }

    /**
     * Every element must be a LatLonPoint, or the cast throws ClassCastException.
     */
    public static ArrayList toLatLngList(List src){
        ArrayList result = new ArrayList();
        for(Object obj: src){
            result.add(toLatLng((LatLonPoint)obj));
        }

        return result;
    }

}
