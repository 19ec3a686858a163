/*
 * Stand-in for the AMap search SDK's route planner. A driving route is one path of one step, the
 * straight line from start to target, posted to the listener on the main thread (code 0 =
 * success).
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener target = listener;
        FromAndTo fromAndTo = query.fromAndTo;
        DriveStep step = new DriveStep(Arrays.asList(fromAndTo.from, fromAndTo.to));
        List<DrivePath> paths = Collections.singletonList(new DrivePath(Collections.singletonList(step)));
        final DriveRouteResult result = new DriveRouteResult(fromAndTo.from, fromAndTo.to, paths);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDriveRouteSearched(result, 0);
                }
            }
        });
    }

    public static class FromAndTo {

        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {

        final FromAndTo fromAndTo;

        /**
         * Only the start and target are kept here; the drive mode, the points to pass and the
         * areas and road to avoid are ignored, though the AMap SDK plans its route with them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }
}
