/*
 * Handles the reply that fills ShopActivity's points and coupon list, closing the loading dialog
 * first. Return "2" shows the points layout, stores "points" and passes the "coupon" array to
 * showCoupons. Four codes go to login, while any other code, a parse error or a what other than 2
 * shows the generic toast and the refresh button, so the user can retry.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopPointsHandler extends Handler {
    final ShopActivity activity;

    ShopPointsHandler(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 2:
                String result = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(result);
                    String returnCode = json.getString("return");
                    if (returnCode.equals("2")) {
                        activity.pointsLayout.setVisibility(View.VISIBLE);
                        // "points" is read before "coupon", so a reply lacking the coupon array
                        // still updates activity.points before the parse-error path runs.
                        activity.points = json.getString("points");
                        JSONArray coupons = json.getJSONArray("coupon");
                        activity.showCoupons(coupons);
                    } else if (returnCode.equals("998") || returnCode.equals("999") || returnCode.equals("-2") || returnCode.equals("-5")) {
                        ToastUtil.showErrorToast(activity);
                        LoginRedirector.redirectToLogin(activity);
                    } else {
                        ToastUtil.showDefaultToast(activity);
                        activity.showRefreshButton();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showDefaultToast(activity);
                    activity.showRefreshButton();
                }
                break;
            default:
                ToastUtil.showDefaultToast(activity);
                activity.showRefreshButton();
                break;
        }
    }
}
