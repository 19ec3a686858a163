/*
 * Receives a fresh session key from the token fetch, stores it on the activity and in application,
 * and replays the request that was waiting for it. requestType "1" resends the order list with
 * requestParams to requestHandler; any other value resends the cancel with extraParams to
 * cancelHandler, as set up by CancelOrderClickListener.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class MyorderTokenHandler extends Handler{
    MyorderTokenHandler(MyorderActivity activity){
        this.activity = activity;
    }

    final MyorderActivity activity;

    @Override
    public void handleMessage(Message resp) {
        switch (resp.what) {
            case 2:
                activity.sessionKey = (String) resp.obj;
                activity.application.setToken(activity.sessionKey);
                if (activity.requestType.equals("1")) {
                    new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/list",
                            activity.requestParams,
                            activity.userId,
                            activity.token,
                            activity.sessionKey,
                            activity.requestHandler)).start();
                } else {
                    new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/cancel",
                            activity.extraParams,
                            activity.userId,
                            activity.token,
                            activity.sessionKey,
                            activity.cancelHandler)).start();
                }
                break;
            // A 999 result dismisses loading and redirects to login whichever request was waiting.
            case 999:
                activity.loadingDialog.dismiss();
                ToastUtil.showErrorToast(activity);
                LoginRedirector.redirectToLogin(activity);
                break;
            // Any other failure ends the waiting request: the list falls back to showEmptyOrders
            // and a cancel gets a generic toast; only the cancel branch dismisses the loading
            // dialog here.
            default:
                if (activity.requestType.equals("1")) {
                    activity.showEmptyOrders();
                } else {
                    activity.loadingDialog.dismiss();
                    ToastUtil.showDefaultToast(activity);
                }
                break;
        }
    }
}
