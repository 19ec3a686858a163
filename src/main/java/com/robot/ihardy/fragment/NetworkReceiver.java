package com.robot.ihardy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * On a network change: locates again when the network is back and no location is being held,
 * shows the locate button when it is gone.
 */
class NetworkReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    NetworkReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        fragment.networkInfo = fragment.connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not available, shows the locate button.
        if (fragment.networkInfo == null || !fragment.networkInfo.isAvailable()) {
            fragment.showLocateButton();
        } else if (!fragment.locating) {
            fragment.startLocate();
        }
    }
}
