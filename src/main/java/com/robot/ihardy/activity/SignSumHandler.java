/*
 * Closes the loading dialog first. For a what 2 reply with return "2", it loads the avatar from
 * userHeader into signIcon, fills in the points and consecutive-day texts, and makes contentLayout
 * visible. Session codes show a toast and go to login. Every other path falls through to the
 * shared showErrorText: another what, another return code, or a JSON error.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's avatar, total points and consecutive sign days, or the retry text.
 */
class SignSumHandler extends Handler {
    final SignActivity activity;

    SignSumHandler(SignActivity activity) {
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
                    activity.imageLoader.displayImage(activity.userHeader, activity.signIcon, activity.imageOptions);
                    activity.pointsText.setText(json.getString("point") + "积分");
                    // series_days is read as an int, so a value that is not a number throws
                    // JSONException; the avatar and points are already set by then, contentLayout
                    // stays hidden and the retry text is shown.
                    activity.dayText.setText("已连续签到" + json.getInt("series_days") + "天");
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    // These early returns keep the success and session paths from reaching the
                    // error text at the end.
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
        SignActivity.showErrorText(activity);
    }
}
