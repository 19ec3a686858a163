/*
 * Receives the access-token fetch result for ShopActivity and continues whichever request was
 * waiting on it, chosen by pageNumber. "1" loads the coupon list with params into couponsHandler;
 * any other value posts the exchange with pendingParams into pointsHandler. The token is stored on
 * the activity, so ExchangeClickListener can post directly next time.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class ShopDataHandler extends Handler {
    final ShopActivity activity;

    ShopDataHandler(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // For what 2 the message carries the token string itself.
                activity.accessToken = (String) msg.obj;
                activity.app.setToken(activity.accessToken);
                if (activity.pageNumber.equals("1")) {
                    Thread payThread = new Thread(new TimedPayTask("https://backend.example/users/Userfinancial/coupons", activity.params,
                            activity.loginToken, activity.userId, activity.accessToken, activity.couponsHandler));
                    // The loading dialog is left open on this path; the follow-on request's
                    // handler is left to close it.
                    payThread.start();

                } else {
                    Thread payThread = new Thread(new TimedPayTask("https://backend.example/users/Userfinancial/pointstocoupons", activity.pendingParams,
                            activity.loginToken, activity.userId, activity.accessToken, activity.pointsHandler));
                    payThread.start();
                }
                break;
            // 999 means the token could not be had for this login: error toast, then the login
            // screen.
            case 999:
                activity.loadingDialog.dismiss();
                ToastUtil.showErrorToast(activity);
                LoginRedirector.redirectToLogin(activity);
                break;
            default:
                activity.loadingDialog.dismiss();
                ToastUtil.showDefaultToast(activity);
                // The refresh button appears only when the list load was the request that failed;
                // a failed exchange only shows a toast.
                if (activity.pageNumber.equals("1")) {
                    activity.showRefreshButton();
                }
                break;
        }
    }
}
