/*
 * Stores the fetched session key on the activity and in app, then starts the waiting request on a
 * new thread with phone and deviceSn as credentials: a detail load posts detailParams to
 * orderdetail with replies going to detailHandler, a confirm posts confirmParams to secondconfirm
 * with replies going to confirmHandler. On success the loading dialog is left showing.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token fetch result for the order details screen, then replays the pending request.
 * requestFlag "1" loads details and anything else sends the second confirm.
 */
class OrderDetailsTokenHandler extends Handler{
    OrderDetailsTokenHandler(OrderDetailsActivity activity){
        this.activity = activity;
    }

    final OrderDetailsActivity activity;

    @Override
    public void handleMessage(Message resp) {
        switch (resp.what) {
            case 2:
                activity.sessionKey = (String) resp.obj;
                activity.app.setToken(activity.sessionKey);
                if (activity.requestFlag.equals("1")) {
                    new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/orderdetail",
                            activity.detailParams,
                            activity.phone,
                            activity.deviceSn,
                            activity.sessionKey,
                            activity.detailHandler)).start();
                } else {
                    new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/secondconfirm",
                            activity.confirmParams,
                            activity.phone,
                            activity.deviceSn,
                            activity.sessionKey,
                            activity.confirmHandler)).start();
                }
                break;
            // A 999 result dismisses loading and redirects to login for either request.
            case 999:
                activity.loadingDialog.dismiss();
                ToastUtil.showErrorToast(activity);
                LoginRedirector.redirectToLogin(activity);
                break;
            // Other failures dismiss loading; a detail load then offers showRetry, while a confirm
            // only shows a generic toast.
            default:
                activity.loadingDialog.dismiss();
                if (activity.requestFlag.equals("1")) {
                    activity.showRetry();
                } else {
                    ToastUtil.showDefaultToast(activity);
                }
                break;
        }
    }
}
