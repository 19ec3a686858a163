/*
 * Stand-in for the AMap map SDK's camera position: a target and a zoom level.
 */
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Tilt and bearing are dropped here, while the SDK keeps them as fields.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
