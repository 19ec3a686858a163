/*
 * Converts the route once, in the constructor, into a LatLng list, and then draws it on demand.
 * drawRoute adds the polyline and two markers, removeFromMap takes them off again, and zoomToSpan
 * fits the camera to the same list.
 */
package com.robot.ihardy.ui;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: a line through every step's points, with markers at the
 * start and the end.
 */
public class DriveRouteOverlay {

    private AMap aMap;
    private LatLng start;
    private LatLng target;
    private ArrayList points;
    private List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.start = LatLngConverter.toLatLng(start);
        this.target = LatLngConverter.toLatLng(target);
        // The list runs start, then every step's polyline in order, then target, so the drawn line
        // joins both markers even where the steps do not reach them exactly.
        List routePoints = new ArrayList();
        routePoints.add(start);
        for (DriveStep step : path.getSteps()) {
            routePoints.addAll(step.getPolyline());
        }
        routePoints.add(target);
        points = LatLngConverter.toLatLngList(routePoints);
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        // line is set to null so that a second removal does nothing.
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void drawRoute() {
        // line keeps only the latest polyline, so removeFromMap should run before the route is
        // drawn again.
        line = aMap.addPolyline(new PolylineOptions().addAll(points));
        markers.add(aMap.addMarker(new MarkerOptions().position(start)));
        markers.add(aMap.addMarker(new MarkerOptions().position(target)));
    }

    /**
     * Moves the camera so that the whole route is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Object point : points) {
            bounds.include((LatLng) point);
        }
        // The 50 is the padding in pixels kept between the route's bounds and the map edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }
}
