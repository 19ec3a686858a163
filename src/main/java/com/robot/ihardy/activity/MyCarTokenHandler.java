/*
 * Handles the result of a token request for the car list. On success it stores the new key and
 * starts a background request for the user's cars, handing the task the activity's carInfoHandler.
 * Code 999 redirects to login, and other codes end with the empty state.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class MyCarTokenHandler extends Handler {
    final MyCarActivity activity;

    MyCarTokenHandler(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The key is kept in sessionKey and sent as the request's key argument.
                this.activity.sessionKey = (String) msg.obj;
                // The same key is also given to the application through setToken, before the
                // request thread starts.
                this.activity.application.setToken(this.activity.sessionKey);
                new Thread(new TimedPayTask("https://online.carservice.example/users/Userdetail/usercar", this.activity.requestParams, this.activity.userId, this.activity.token, this.activity.sessionKey, this.activity.carInfoHandler)).start();
                return;
            // Loading is dismissed here because no car request will follow to dismiss it.
            case 999:
                this.activity.dismissLoading();
                ToastUtil.showErrorToast(this.activity);
                LoginRedirector.redirectToLogin(this.activity);
                return;
            // Any other result closes loading and shows the empty state without starting the car
            // request.
            default:
                this.activity.dismissLoading();
                this.activity.showEmptyState();
                return;
        }
    }
}
