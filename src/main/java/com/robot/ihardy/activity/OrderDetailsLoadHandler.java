/*
 * Shows the order details reply on OrderDetailsActivity, dismissing the loading dialog first.
 * Return "2" reveals othersLayout and hands the "row" object to showOrder; the login-failure codes
 * redirect to login; any other code, a failed request or a reply that cannot be parsed ends in
 * showRetry.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailsLoadHandler extends Handler{
    OrderDetailsLoadHandler(OrderDetailsActivity activity){
        this.activity = activity;
    }

    final OrderDetailsActivity activity;

    @Override
    public void handleMessage(Message resp) {
        activity.loadingDialog.dismiss();
        switch (resp.what) {
            case 2:
                String responseString = (String) resp.obj;
                try {
                    JSONObject jsonObj = new JSONObject(responseString);
                    String resultString = jsonObj.getString("return");
                    if (resultString.equals("2")) {
                        activity.othersLayout.setVisibility(View.VISIBLE);
                        JSONObject rowObject = jsonObj.getJSONObject("row");
                        activity.showOrder(rowObject);
                    } else if (resultString.equals("999") || resultString.equals("998")
                            || resultString.equals("-5") || resultString.equals("-2")) {
                        ToastUtil.showErrorToast(activity);
                        LoginRedirector.redirectToLogin(activity);
                    } else {
                        activity.showRetry();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "return" or "row" also falls back to
                    // showRetry, possibly after othersLayout was already made visible.
                    e.printStackTrace();
                    activity.showRetry();
                }
                break;
            default:
                activity.showRetry();
                break;
        }
    }
}
