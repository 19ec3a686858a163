/*
 * Stand-in for the AMap map SDK's map view: a plain view that draws no map. It hands touches to
 * its AMap (drag to pan, tap on a marker) and tells it of the screen's life cycle.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xdd, 0xe8, 0xd0));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing; the map already exists from construction, whereas AMap's view sets it up here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (paused) {
            paused = false;
            map.activateLater();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
