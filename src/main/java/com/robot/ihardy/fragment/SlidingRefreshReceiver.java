/*
 * Reloads the sliding fragment through refreshData() on any intent this receiver gets, whatever
 * its action or extras.
 */
package com.robot.ihardy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SlidingRefreshReceiver extends BroadcastReceiver {
    final SlidingFragment fragment;


    SlidingRefreshReceiver(SlidingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshData();
    }

}
