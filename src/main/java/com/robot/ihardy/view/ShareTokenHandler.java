package com.robot.ihardy.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token refresh for the share record: what 2 carries a new token, what 999 means the
 * login expired.
 */
class ShareTokenHandler extends Handler {
    final SharePopup popup;

    ShareTokenHandler(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The new token goes on the popup and on the app before the share record is sent
            // again, so the retry carries it.
            case 2:
                popup.token = (String) msg.obj;
                popup.app.setToken(popup.token);
                popup.sendShareRecord();
                break;
            case 999:
                // popup.context must be an Activity, or the cast in the next line fails. Other
                // message codes are ignored.
                ToastUtil.showErrorToast(popup.context);
                LoginRedirector.redirectToLogin((Activity) popup.context);
                break;
        }
    }
}
