/*
 * Handles the server reply to a points-for-coupon exchange on the UI thread. Message what 2
 * carries the JSON text, and its "return" code picks the outcome: "2" stores the new balance from
 * "p" and refreshes the shown points, "8" and "6" only show notices, and four codes send the user
 * to the login screen. Any other code or any other what gets the generic toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CouponExchangeResultHandler extends Handler {
    final ShopActivity activity;

    CouponExchangeResultHandler(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the switch, so every branch, including a parse failure, closes the
        // loading dialog.
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 2:
                String result = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(result);
                    String returnCode = json.getString("return");
                    if (returnCode.equals("2")) {
                        ToastUtil.showToast(activity, "代金券兑换成功");
                        activity.points = json.getString("p");
                        activity.updatePoints();
                    } else if (returnCode.equals("8")) {
                        ToastUtil.showToast(activity, "代金券已全部兑换,请明天再来");
                    } else if (returnCode.equals("6")) {
                        ToastUtil.showToast(activity, "您的积分不足,请先获取积分");
                    } else if (returnCode.equals("998") || returnCode.equals("999") || returnCode.equals("-2") || returnCode.equals("-5")) {
                        ToastUtil.showErrorToast(activity);
                        LoginRedirector.redirectToLogin(activity);
                    } else {
                        ToastUtil.showDefaultToast(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtil.showDefaultToast(activity);
                break;
        }
    }
}
