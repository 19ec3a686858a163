/*
 * Stand-in for the AMap map SDK's marker options: the position a new marker starts at.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Perspective scaling only changes how a marker is drawn; nothing is drawn here. */
    public MarkerOptions perspective(boolean perspective) {
        return this;
    }
}
