/*
 * Handles the reply to fetching a session token for the sign screen. On what 2 it stores the token
 * as activity.sessionId and in the app. It then starts a TimedPayTask on a new thread for the
 * request named by requestType. Type 1 sends addParams to the add-sign endpoint and reports to
 * addSignHandler. Type 2 sends requestParams to the sign-sum endpoint and reports to
 * signSumHandler. What 999 sends the user to login, and anything else shows the retry text.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Token reply of the sign screen; requestType 1 then signs in, 2 loads the sign totals.
 */
class SignLoginHandler extends Handler {
    final SignActivity activity;

    SignLoginHandler(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                activity.sessionId = (String) msg.obj;
                activity.app.setToken(activity.sessionId);
                // Any requestType other than 1 or 2 starts no request.
                if (activity.requestType == 1) {
                    new Thread(new TimedPayTask("https://api.service.example//users/Sign/addsign", activity.addParams, activity.userId, activity.token, activity.sessionId, activity.addSignHandler)).start();
                } else if (activity.requestType == 2) {
                    new Thread(new TimedPayTask("https://api.service.example//users/Sign/getsignsum", activity.requestParams, activity.userId, activity.token, activity.sessionId, activity.signSumHandler)).start();
                }
                // The loading dialog stays open here because a follow-up request is still running;
                // SignSumHandler closes it when its reply arrives.
                return;
            case 999:
                activity.loadingDialog.dismiss();
                ToastUtil.showErrorToast(activity);
                LoginRedirector.redirectToLogin(activity);
                return;
            default:
                activity.loadingDialog.dismiss();
                SignActivity.showErrorText(activity);
                return;
        }
    }
}
