/*
 * Runs on the main thread and closes the loading dialog before anything else. On what 2 the reply
 * JSON decides: "2" stores day_point in points and shows result dialog 1, "-3" shows dialog 2, and
 * login-expiry codes show an error toast and go to login.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in reply: "2" signed now, "-3" already signed today, anything else failed.
 */
class AddSignHandler extends Handler {
    final SignActivity activity;

    AddSignHandler(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        if (msg.what == 2) {
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                String result = json.getString("return");
                if (result.equals("2")) {
                    activity.points = json.getInt("day_point");
                    SignActivity.showResultDialog(activity, 1);
                    return;
                } else if (result.equals("-3")) {
                    SignActivity.showResultDialog(activity, 2);
                    return;
                } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                    ToastUtil.showErrorToast(activity);
                    LoginRedirector.redirectToLogin(activity);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached by a non-2 what, an unknown return code or a JSON error, each ending in result
        // dialog 3.
        SignActivity.showResultDialog(activity, 3);
    }
}
