/*
 * Stand-in for the AMap map SDK's line, kept in the map's line list until removed.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    private final List<Polyline> owner;

    public Polyline(List<Polyline> owner) {
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }
}
