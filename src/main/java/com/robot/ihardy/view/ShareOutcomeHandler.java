/*
 * Turns the outcome codes sent by SharePopup into toasts, and on success starts the share record;
 * other codes are ignored.
 */
package com.robot.ihardy.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Share outcome: 1 cancelled, 2 success (the share is recorded), 3 failed (logged only).
 */
class ShareOutcomeHandler extends Handler {
    final SharePopup popup;

    ShareOutcomeHandler(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(popup.context, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(popup.context, "分享成功", Toast.LENGTH_SHORT).show();
                // The record uses the popup's current shareType, set by the last platform tap.
                popup.sendShareRecord();
                break;
            case 3:
                Log.v("---分享---", "---分享失败---");
                break;
        }
    }
}
