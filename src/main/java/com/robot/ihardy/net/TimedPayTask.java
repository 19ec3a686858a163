package com.robot.ihardy.net;

import android.os.Handler;

import com.robot.ihardy.ui.HttpUtil;

import java.io.IOException;
import java.util.Map;

/**
 * POSTs the params with phone, sn and token added; the handler gets what 2 with the raw body, or
 * what 3 when the request fails.
 */
public class TimedPayTask implements Runnable {
    private final String url;
    private final Map params;
    private final String phone;
    private final String sn;
    private final String token;
    private final Handler handler;

    public TimedPayTask(String url, Map params, String phone, String sn, String token, Handler handler) {
        this.url = url;
        this.params = params;
        this.phone = phone;
        this.sn = sn;
        this.token = token;
        this.handler = handler;
    }

    @Override
    public void run() {
        String body;
        try {
            // phone, sn and token may be null, as TimedRequestTask passes them.
            body = HttpUtil.post(url, params, phone, sn, token);
        } catch (IOException e) {
            // Any IOException becomes a null body, which the handler receives as what 3.
            body = null;
        }
        // 没有接收者时不发送
        if (handler != null)
            handler.sendMessage(handler.obtainMessage(body != null ? 2 : 3, body));
    }
}
