package com.robot.ihardy.net;

import android.os.Handler;

import com.robot.ihardy.ui.HttpUtil;
import com.robot.ihardy.ui.ResponseParser;

import java.io.IOException;

/**
 * Fetches a new session token for phone and sn; the handler gets what 2 with the token, 999 when
 * the account is no longer valid here, or 3 on any other answer or failure.
 */
public class TokenFetchTask implements Runnable {
    // 获取Token的地址
    private static final String TOKEN_URL = "https://online.carwash.example/publics/Gettoken/getverifiedtoken";
    private final String phone;
    private final String sn;
    private final Handler handler;

    public TokenFetchTask(String phone, String sn, Handler handler) {
        this.phone = phone;
        this.sn = sn;
        this.handler = handler;
    }

    @Override
    public void run() {
        String token = null;
        try {
            token = new ResponseParser().parseToken(HttpUtil.post(TOKEN_URL, null, phone, sn, null));
        } catch (IOException e) {
            // 网络失败，按其他结果处理
        }
        // A parsed "999" maps to what 999; null, whether from a failure or from parsing, maps to
        // 3.
        int what = token == null ? 3 : token.equals("999") ? 999 : 2;
        // Only what 2 carries the token. Unlike TimedPayTask, handler is not checked for null
        // here.
        handler.sendMessage(handler.obtainMessage(what, what == 2 ? token : null));
    }
}
