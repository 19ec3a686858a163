package com.robot.ihardy.net;

import android.os.Handler;

import java.util.Map;

/**
 * TimedPayTask after a pause, so the bank's payment notice can reach the server first.
 */
public class DelayedPayTask extends TimedPayTask {

    public DelayedPayTask(String url, Map params, String phone, String sn, String token, Handler handler) {
        super(url, params, phone, sn, token, handler);
    }

    @Override
    public void run() {
        try {
            // Waits 3 s first; an interrupt ends the task with no request and no message to the
            // handler.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            return;
        }
        super.run();
    }
}
