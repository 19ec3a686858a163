package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token refresh for the menu's requests: what 2 carries a new token and the waiting
 * request is sent again, what 999 means the login expired.
 */
class SlidingTokenHandler extends Handler {
    final SlidingFragment fragment;

    SlidingTokenHandler(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what other than 2 or 999 is ignored, so the menu is left as it was.
        switch (msg.what) {
            case 2:
                // The new token is stored first, so whichever request is retried carries it.
                fragment.app.setToken((String) msg.obj);
                // requestType 2 retries the share refresh; any other value retries the sign state.
                if (fragment.requestType == 2) {
                    fragment.refreshAfterShare();
                } else {
                    fragment.loadSignState();
                }
                break;
            case 999:
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
        }
    }
}
