/*
 * Receives the result of a token fetch started by VoucherFragment and resumes the request that was
 * waiting for it. On message 2 it stores the token in the fragment, the application and the wallet
 * activity, then requestType chooses whether the list or the redeem request is resent. Message 999
 * ends in a login redirect, and anything else goes to showRequestError.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class VoucherLoginHandler extends Handler {
    final VoucherFragment fragment;


    VoucherLoginHandler(VoucherFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 2 :
                fragment.token = (String)msg.obj;
                fragment.app.setToken(fragment.token);
                MyWalletActivity walletActivity = (MyWalletActivity)fragment.getActivity();
                if(walletActivity != null) {
                    walletActivity.setToken(fragment.token);
                }
                // Any value other than "1" resends the redeem request with exchangeParams, and
                // exchangeHandler gets the reply.
                if(fragment.requestType.equals("1")) {
                    new Thread(new TimedPayTask("https://api.example/users/Userfinancial/usrcouponlist", fragment.listParams, fragment.userId, fragment.userKey, fragment.token, fragment.listHandler)).start();
                } else {
                    new Thread(new TimedPayTask("https://api.example/users/Userfinancial/changecoupon", fragment.exchangeParams, fragment.userId, fragment.userKey, fragment.token, fragment.exchangeHandler)).start();
                }
                break;
            case 999 :
                // Only a redeem opens the loading dialog, so it is closed here before the redirect
                // to login.
                if(fragment.requestType.equals("2")) {
                    if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                        fragment.loadingDialog.dismiss();
                    }
                }
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            default :
                fragment.showRequestError();
                break;
        }
    }
}
