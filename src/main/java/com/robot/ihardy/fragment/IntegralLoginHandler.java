/*
 * Receives the result of obtaining a token and, on success, starts the points list request, whose
 * reply goes to the fragment's listHandler.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class IntegralLoginHandler extends Handler {
    final IntegralFragment fragment;

    IntegralLoginHandler(IntegralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            // The token from msg.obj is stored on the fragment, the app and the host activity
            // before the request thread uses it; the cast needs the host to be a MyWalletActivity,
            // and a detached fragment gives null.
            fragment.token = (String) msg.obj;
            fragment.app.setToken(fragment.token);
            MyWalletActivity activity = (MyWalletActivity) fragment.getActivity();
            if (activity != null) {
                activity.setToken(fragment.token);
            }
            new Thread(new TimedPayTask("https://server.example/users/Userdetail/Pointlist",
                    fragment.params, fragment.userId, fragment.userKey, fragment.token, fragment.listHandler)).start();
        } else if (msg.what == 999) {
            ToastUtil.showErrorToast(fragment.getActivity());
            LoginRedirector.redirectToLogin(fragment.getActivity());
        } else {
            fragment.showEmptyOrRefresh();
        }
    }
}
