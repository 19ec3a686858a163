package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token refresh before the order list: what 2 carries a new token and the list is
 * asked for again, what 999 means the login expired.
 */
class UncomordLoginHandler extends Handler {
    final UncomordFragment fragment;

    UncomordLoginHandler(UncomordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Kept on the fragment as well as the app before the list is requested again.
                fragment.loginToken = (String) msg.obj;
                fragment.app.setToken(fragment.loginToken);
                fragment.requestList();
                break;
            case 999:
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            // Any other what shows the load-failed state.
            default:
                fragment.showLoadFailed();
                break;
        }
    }
}
