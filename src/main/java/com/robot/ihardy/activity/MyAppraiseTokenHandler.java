/*
 * Handles the result of a token request for the appraisal screen. On success it stores the new key
 * and starts a background request for the appraisal detail, handing the task the activity's
 * detailHandler. Code 999 redirects to login, and every other code closes the dialog and shows the
 * error view.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class MyAppraiseTokenHandler extends Handler {
    final MyAppraiseActivity activity;

    MyAppraiseTokenHandler(MyAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Stored on the activity and on the application before the thread starts, since
                // the task receives it as an argument.
                this.activity.sessionKey = (String) msg.obj;
                this.activity.app.setToken(this.activity.sessionKey);
                new Thread(new TimedPayTask("https://online.carservice.example/users/Userandtec/tecpraisedetail", this.activity.requestParams, this.activity.userId, this.activity.token, this.activity.sessionKey, this.activity.detailHandler)).start();
                return;
            // The loading dialog stays open on success because detailHandler closes it when the
            // detail arrives; on failure it is closed here.
            case 999:
                this.activity.loadingDialog.dismiss();
                ToastUtil.showErrorToast(this.activity);
                LoginRedirector.redirectToLogin(this.activity);
                return;
            default:
                this.activity.loadingDialog.dismiss();
                this.activity.showError();
                return;
        }
    }
}
