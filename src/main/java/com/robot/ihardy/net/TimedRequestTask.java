package com.robot.ihardy.net;

import android.os.Handler;

import java.util.Map;

/**
 * POSTs the params as they are, without credentials; replies as TimedPayTask does.
 */
public class TimedRequestTask extends TimedPayTask {

    public TimedRequestTask(String url, Map params, Handler handler) {
        // All three credentials are null; a null handler is also allowed, and the reply is then
        // dropped.
        super(url, params, null, null, null, handler);
    }
}
