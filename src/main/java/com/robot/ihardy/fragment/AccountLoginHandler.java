/*
 * Handles the reply to a token request for the account fragment. On message 2 it stores the new
 * token in the fragment, the application and the wallet activity, then starts a TimedPayTask
 * thread for the in/out list, which is handed the fragment's listHandler. On 999 it shows an error
 * toast and goes to login; any other code calls showEmptyOrRefresh.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class AccountLoginHandler extends Handler {
    final AccountFragment fragment;


    AccountLoginHandler(AccountFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2 : {
                fragment.token = (String) msg.obj;
                fragment.app.setToken(fragment.token);
                MyWalletActivity walletActivity = (MyWalletActivity) fragment.getActivity();
                // The activity is null once the fragment is detached, so its copy of the token is
                // set only when it exists.
                if (walletActivity != null) {
                    walletActivity.setToken(fragment.token);
                }
                // Started only after all three token copies are set, so the task is built with the
                // new token.
                new Thread(new TimedPayTask("https://api.example/users/Userpointandmoney/inOutList", fragment.params, fragment.userId, fragment.userKey, fragment.token, fragment.listHandler)).start();
            }
            break;
            case 999 :
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            default :
                fragment.showEmptyOrRefresh();
                break;
        }
    }
}
