/*
 * Parses the wallet reply into the "me" page's balance, points, coupon and package counts.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the wallet reply of the "me" page: "2" shows balance, points, coupons and packages. Each
 * reply counts as one of the page's three loads.
 */
class PointListHandler extends Handler {
    final MyinfoFragment fragment;

    PointListHandler(MyinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                String result = json.getString("return");
                if (result.equals("2")) {
                    JSONObject row = json.getJSONObject("row");
                    fragment.balance = row.getString("money");
                    // getString gives "null" for a JSON null, so a null or empty money field is
                    // shown as 0.00.
                    if (fragment.balance.equals("null") || fragment.balance.equals("")) {
                        fragment.balance = "0.00";
                    }
                    fragment.integral = row.getString("jf");
                    if (fragment.integral.equals("null") || fragment.integral.equals("")) {
                        fragment.integral = "0";
                    }
                    // A missing or non-numeric yhq or tc field throws JSONException. The wallet
                    // info is then not shown and successCount stays unchanged.
                    fragment.voucherCount = row.getInt("yhq");
                    fragment.mealCount = row.getInt("tc");
                    fragment.showWalletInfo();
                    // Only a good reply counts as a success. The login error codes and other
                    // return values add nothing here.
                    fragment.successCount++;
                } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                    ToastUtil.showErrorToast(fragment.getActivity());
                    LoginRedirector.redirectToLogin(fragment.getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs for every message, even after a parse error or when what is not 2.
        // checkLoadComplete therefore always sees this load finish.
        fragment.loadedCount++;
        fragment.checkLoadComplete();
    }
}
