package com.robot.ihardy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Another car was chosen: shows the packages for its seat count, once they are loaded.
 */
class CarSelectReceiver extends BroadcastReceiver {
    final MealFragment fragment;

    CarSelectReceiver(MealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the packages arrive fiveSeatMeals is null, and the broadcast is ignored.
        if (fragment.fiveSeatMeals != null) {
            fragment.showMealsForCurrentCar();
        }
    }
}
