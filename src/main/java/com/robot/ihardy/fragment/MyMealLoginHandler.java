/*
 * Receives the result of obtaining a token: what 2 stores it and starts the meal list request that
 * replies to listHandler, 999 sends the user to login, and anything else shows the refresh button.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class MyMealLoginHandler extends Handler {
    final MyMealFragment fragment;

    MyMealLoginHandler(MyMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The token is saved on the fragment, the app and the wallet activity, when one is
                // set, before the request thread reads fragment.token.
                fragment.token = (String) msg.obj;
                fragment.app.setToken(fragment.token);
                if (fragment.walletActivity != null) {
                    fragment.walletActivity.setToken(fragment.token);
                }
                new Thread(new TimedPayTask("https://server.example/users/Userpointandmoney/mylist",
                        fragment.params, fragment.userId, fragment.userKey, fragment.token, fragment.listHandler)).start();
                break;
            case 999:
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            default:
                fragment.showRefreshButton();
                break;
        }
    }
}
