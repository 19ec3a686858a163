/*
 * Handles the result of a token request for the consumption list. On success it stores the new key
 * on the activity and the application, then starts a background request for the list page. It
 * hands that request the activity's listHandler, so the list response is handled there.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class MealconsumeTokenHandler extends Handler {
    final MealconsumeActivity activity;

    MealconsumeTokenHandler(MealconsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The key must be stored before the thread starts, since it is passed to the task
                // as an argument.
                this.activity.sessionKey = (String) msg.obj;
                this.activity.app.setToken(this.activity.sessionKey);
                // The page number to load comes from requestParams, which the refresh listener
                // replaces before each request.
                new Thread(new TimedPayTask("https://online.carservice.example/users/Userpointandmoney/listset", this.activity.requestParams, this.activity.userId, this.activity.token, this.activity.sessionKey, this.activity.listHandler)).start();
                break;
            // 999 goes through the same path as the response handler's login codes: the dialog is
            // closed, an error toast is shown, and the user is sent to login.
            case 999:
                this.activity.loadingDialog.dismiss();
                ToastUtil.showErrorToast(this.activity);
                LoginRedirector.redirectToLogin(this.activity);
                break;
            default:
                this.activity.onRequestFinished();
                break;
        }
    }
}
