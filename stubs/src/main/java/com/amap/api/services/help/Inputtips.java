/*
 * Stand-in for the AMap search SDK's input tips: the names of the places in StandInPlaces in the
 * city (every city for "") that contain the keyword, posted to the listener on the main thread
 * (code 0 = success).
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) {
        final List<Tip> tips = new ArrayList<Tip>();
        for (String[] place : StandInPlaces.named(keyword, city)) {
            tips.add(new Tip(place[0]));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {

        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
