/*
 * Receives the outcome of a token request and, on success, starts the sign-in request. What 2
 * carries the token string, 999 sends the user to login, and any other code shows the default
 * toast.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class SignTokenHandler extends Handler {
    final SlidingFragment fragment;

    SignTokenHandler(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The token is stored on the fragment and the app before the thread starts, so the
                // task is built with the new value; the task's reply goes to the fragment's
                // resultHandler.
                fragment.token = (String) msg.obj;
                fragment.app.setToken(fragment.token);
                new Thread(new TimedPayTask("https://online.service.example//users/Sign/addsign",
                        fragment.params, fragment.phone, fragment.sn, fragment.token, fragment.resultHandler)).start();
                break;
            case 999:
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            default:
                ToastUtil.showDefaultToast(fragment.getActivity());
                break;
        }
    }
}
