/*
 * Stand-in for the AMap map SDK's location source: the map activates it to get fixes for the
 * my-location layer and deactivates it when done.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
