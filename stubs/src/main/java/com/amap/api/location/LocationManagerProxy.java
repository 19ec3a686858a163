/*
 * Stand-in for the AMap location SDK's location manager; it plays the device. The fix is the one
 * last given to setFix by a test or the start (none: the device answers with a failed fix, error
 * code 1). Each requestLocationData posts that fix once to the listener on the main thread,
 * unless removeUpdates or destroy comes first. No location hardware or network is used.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static volatile AMapLocation fix;
    private final List<AMapLocationListener> waiting = new ArrayList<AMapLocationListener>();

    /** Sets the fix the device reports from now on; null means it finds none. */
    public static void setFix(AMapLocation location) {
        fix = location;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * minTime and minDistance are ignored, so each call gives one fix; AMap repeats fixes unless
     * minTime is -1.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        waiting.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (waiting.remove(listener)) {
                    AMapLocation location = fix;
                    listener.onLocationChanged(location != null ? location : new AMapLocation(1, null, null, null));
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        waiting.remove(listener);
    }

    public void destroy() {
        waiting.clear();
    }

    public void destory() {
        destroy();
    }
}
