package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the finish time picked in PoiPopup: what 1, obj String[]{day, hour, minute}.
 */
class SearchResultHandler extends Handler {
    final MainFragment fragment;

    SearchResultHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String[] time = (String[]) msg.obj;
            // Hour and minute are parsed to ints and the day stays text; {day, "9", "30"} gives 9
            // and 30.
            fragment.setAppointTime(time[0], Integer.parseInt(time[1]), Integer.parseInt(time[2]));
        }
    }
}
