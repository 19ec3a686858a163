/*
 * Receives the outcome of a token fetch started by RechargeDialog. On success it stores the token
 * on the dialog and on the application, then resends the payment request that was waiting for it.
 * Any other outcome closes the loading indicator through dismissLoading, and code 999 also closes
 * the dialog and redirects to login.
 */
package com.robot.ihardy.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token request result; 2 carries the new token.
 */
class TokenResultHandler extends Handler {
    final RechargeDialog owner;
    TokenResultHandler(RechargeDialog owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                owner.token = (String) msg.obj;
                // Saved on the application as well as the dialog.
                owner.app.setToken(owner.token);
                // alipayParams and wxParams were filled by startAlipayPay or startWechatPay before
                // the fetch began; a payMethod other than 1 or 2 sends no request.
                if (owner.payMethod == 1) {
                    new Thread(
                            new TimedPayTask
                                    ("https://online.carwash.example/users/Washcar/OnlinePayDate", owner.alipayParams, owner.userId, owner.deviceSn, owner.token, owner.alipayRequestHandler))
                            .start();
                } else if (owner.payMethod == 2) {
                    new Thread(
                            new TimedPayTask
                                    ("https://online.carwash.example/users/Washcar/OnlinePayDate", owner.wxParams, owner.userId, owner.deviceSn, owner.token, owner.wxRequestHandler))
                            .start();
                }
                break;
            case 999:
                // session is no longer valid, send the user to log in again
                owner.dismissLoading();
                owner.dismiss();
                ToastUtil.showErrorToast(owner.context);
                LoginRedirector.redirectToLogin((Activity) owner.context);
                break;
            // Any what other than 2 or 999 is a failed fetch: the loading indicator closes and the
            // dialog stays open.
            default:
                owner.dismissLoading();
                ToastUtil.showDefaultToast(owner.context);
        }
    }
}
