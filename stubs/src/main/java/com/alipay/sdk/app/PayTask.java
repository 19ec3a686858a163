/*
 * Stand-in for Alipay's payment task; it plays the payer. No payment is made: pay() answers "not
 * paid" (status 6001, cancelled) unless a test's own setNextPaid(true) says the next payment is
 * paid (status 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** The next pay() answers paid; only a test calls this. */
    public static void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    public boolean checkAccountIfExist() {
        return true;
    }

    /**
     * orderInfo is never read, unlike Alipay's SDK, which parses and verifies the signed order.
     */
    public String pay(String orderInfo) {
        boolean paid = nextPaid;
        nextPaid = false;
        if (paid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
