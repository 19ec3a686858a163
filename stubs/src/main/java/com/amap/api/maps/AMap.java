/*
 * Stand-in for the AMap map SDK's map: keeps the camera (a target and a zoom), the markers and
 * lines, and the my-location source, and calls the app's camera, touch and marker listeners.
 * Camera callbacks are posted to the main thread. Nothing is drawn.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private static final int TOUCH_SLOP = 8;
    private static final int MARKER_RADIUS = 40;

    final MapView view;
    // The camera starts over the city of the search stand-ins' place list.
    LatLng target = new LatLng(39.9088, 116.3975);
    private float zoom = 10;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerListener;
    private float lastX;
    private float lastY;
    private boolean dragging;

    // A fix handed back by the location source recentres the camera on it.
    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            moveTo(new LatLng(location.getLatitude(), location.getLongitude()), zoom, true);
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        boolean wasEnabled = myLocationEnabled;
        myLocationEnabled = enabled;
        if (enabled && !wasEnabled) {
            activateLater();
        } else if (!enabled && wasEnabled && locationSource != null) {
            locationSource.deactivate();
        }
    }

    /** The style and type only change how the position is drawn. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationType(int type) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /**
     * The options' points are not kept, unlike the AMap SDK, whose line holds and draws them; here
     * the line only records its place in the list so remove() can drop it.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * The duration is ignored and onCancel is never called: the camera jumps at once and onFinish
     * is posted right after, unlike the AMap SDK, which animates over durationMs.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        apply(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    private void apply(CameraUpdate update) {
        LatLng newTarget = update.target != null ? update.target : target;
        float newZoom = Float.isNaN(update.zoom) ? zoom : update.zoom;
        if (update.bounds != null) {
            // The box is fitted linearly, a degree of latitude counting the same as a degree of
            // longitude, unlike the AMap SDK's Mercator projection; a 0.1-degree span over 512
            // pixels gives log2(360 × 512 / 25.6) = log2(7200) ≈ 12.8.
            newTarget = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            double span = Math.max(update.bounds.northeast.latitude - update.bounds.southwest.latitude,
                    update.bounds.northeast.longitude - update.bounds.southwest.longitude);
            int pixels = Math.min(view.getWidth(), view.getHeight()) - 2 * update.padding;
            if (span > 0 && pixels > 0) {
                newZoom = (float) (Math.log(360.0 * pixels / (256 * span)) / Math.log(2));
            }
        }
        moveTo(newTarget, newZoom, true);
    }

    private void moveTo(LatLng newTarget, float newZoom, final boolean finished) {
        target = newTarget;
        zoom = newZoom;
        final CameraPosition position = new CameraPosition(target, zoom, 0, 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(position);
                    if (finished) {
                        cameraListener.onCameraChangeFinish(position);
                    }
                }
            }
        });
    }

    double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    void activateLater() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (myLocationEnabled && locationSource != null) {
                    locationSource.activate(myLocationListener);
                }
            }
        });
    }

    /** A drag pans the camera; a tap near a marker clicks it. */
    boolean onTouch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dragging || Math.abs(dx) + Math.abs(dy) > TOUCH_SLOP) {
                    dragging = true;
                    double degrees = degreesPerPixel();
                    lastX = event.getX();
                    lastY = event.getY();
                    moveTo(new LatLng(target.latitude + dy * degrees, target.longitude - dx * degrees), zoom, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveTo(target, zoom, true);
                } else if (markerListener != null) {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) {
                        markerListener.onMarkerClick(marker);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A tap hits a marker within 40 pixels of its position, the earliest added winning, rather
     * than the marker's drawn icon as in the AMap SDK.
     */
    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        for (Marker marker : new ArrayList<Marker>(markers)) {
            if (marker.getPosition() != null) {
                Point point = projection.toScreenLocation(marker.getPosition());
                if (Math.hypot(point.x - x, point.y - y) <= MARKER_RADIUS) {
                    return marker;
                }
            }
        }
        return null;
    }

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {

        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }
}
