/*
 * Runs on the main thread after the confirmation request: the loading dialog is closed first, and
 * what 2 means obj holds the reply JSON. Login-expiry codes 999, 998, -5 and -2 show an error
 * toast and send the user to login. Other codes and any non-2 what show the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the customer's confirmation that the wash is done; "2" reopens the order
 * list with the order completed.
 */
class OrderConfirmHandler extends Handler{
    OrderConfirmHandler(OrderDetailsActivity activity){
        this.activity = activity;
    }

    final OrderDetailsActivity activity;

    @Override
    public void handleMessage(Message resp) {
        activity.loadingDialog.dismiss();
        switch (resp.what) {
            case 2:
                try {
                    JSONObject jsonObj = new JSONObject((String) resp.obj);
                    String resultString = jsonObj.getString("return");
                    if (resultString.equals("2")) {
                        activity.goComplete();
                    } else if (resultString.equals("999") || resultString.equals("998")
                            || resultString.equals("-5") || resultString.equals("-2")) {
                        ToastUtil.showErrorToast(activity);
                        LoginRedirector.redirectToLogin(activity);
                    } else {
                        ToastUtil.showDefaultToast(activity);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "return" is only logged, with no toast.
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtil.showDefaultToast(activity);
                break;
        }
    }
}
