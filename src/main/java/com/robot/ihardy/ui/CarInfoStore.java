package com.robot.ihardy.ui;

import android.content.Context;

/**
 * Caches the user's car list reply under "<account>_car_infos" unless one is cached already.
 */
public class CarInfoStore {

    public static void saveCarInfosIfAbsent(Context context, String reply) {
        String key = AppUtils.getLoggedInPhone(context) + "_car_infos";
        DataCache cache = DataCache.open(context);
        String cached = cache.getAsString(key);
        // An existing non-empty entry wins. A new reply is written only when nothing usable is
        // cached.
        if (cached == null || cached.equals("")) {
            cache.put(key, reply);
        }
    }
}
