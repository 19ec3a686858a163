package com.robot.ihardy.util;

import android.app.Activity;
import android.os.Handler;

import com.robot.ihardy.ui.PayPopupWindow;

import java.util.Map;

/**
 * PayPopupWindow for a fragment: shown over the whole window, and an online payment ends in an
 * OrderEvent.
 */
public class OrderPayment extends PayPopupWindow {

    public OrderPayment(Activity activity, double price, double balance, Map params, int type,
                        String account, String deviceSn, String sessionKey, Handler result) {
        // Anchored on the decor view, so the popup covers the whole window no matter which
        // fragment opened it.
        super(activity, activity.getWindow().getDecorView(), price, balance, params, type, account,
                deviceSn, sessionKey, result);
    }

    @Override
    protected Object paidEvent() {
        return new OrderEvent();
    }
}
