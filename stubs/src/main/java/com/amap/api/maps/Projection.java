/*
 * Stand-in for the AMap map SDK's screen projection: linear around the camera target, which sits
 * at the centre of the map view.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double degrees = map.degreesPerPixel();
        return new LatLng(map.target.latitude - (point.y - map.view.getHeight() / 2.0) * degrees,
                map.target.longitude + (point.x - map.view.getWidth() / 2.0) * degrees);
    }

    /**
     * Package-private here, while the SDK's toScreenLocation is public.
     */
    Point toScreenLocation(LatLng position) {
        double degrees = map.degreesPerPixel();
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (position.longitude - map.target.longitude) / degrees),
                (int) Math.round(map.view.getHeight() / 2.0 - (position.latitude - map.target.latitude) / degrees));
    }
}
