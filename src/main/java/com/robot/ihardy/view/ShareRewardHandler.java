/*
 * Reads the share record reply and, when the server reports a first-share reward, toasts the
 * points with a platform name taken from the popup's shareType.
 */
package com.robot.ihardy.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the share record reply in message 2 and toasts the first-share bonus.
 */
class ShareRewardHandler extends Handler {
    final SharePopup popup;

    ShareRewardHandler(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 2) {
            return;
        }
        try {
            JSONObject json = new JSONObject((String) msg.obj);
            // A reply that is not JSON or lacks these keys throws JSONException; it is caught
            // below and nothing is shown.
            if (json.getString("return").equals("2") && json.getInt("jifen_flag") == 1) {
                String[] platforms = {"微信好友", "微信朋友圈", "新浪微博", "QQ空间"};
                // Types 7 to 10 map to indexes 0 to 3, so type 8 gives 微信朋友圈, and with jifen 10
                // the toast reads 首次微信朋友圈分享送10积分.
                String platform = platforms[Integer.parseInt(popup.shareType) - 7];
                Toast.makeText(popup.context, "首次" + platform + "分享送" + json.getInt("jifen") + "积分",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
