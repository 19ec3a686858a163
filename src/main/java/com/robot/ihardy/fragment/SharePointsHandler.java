/*
 * Handles the server reply for a share reward on the main thread. A message whose what is 2
 * carries the reply body as a JSON string. When "return" is "2" and jifen_flag is 1, a toast shows
 * the reward points and a platform label chosen from the fragment's shareType. Other what values
 * and other replies show nothing.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SharePointsHandler extends Handler {
    final SlidingFragment fragment;

    SharePointsHandler(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String content = (String) msg.obj;
                JSONObject json;
                try {
                    json = new JSONObject(content);
                    String result = json.getString("return");
                    // Only return "2" leads to a toast; any other value falls through silently.
                    if (result.equals("2")) {

                        int flag = json.getInt("jifen_flag");

                        if (flag == 1) {

                            int points = json.getInt("jifen");

                            String platform = "";

                            // The share click listeners set shareType, for example "7" and "8". A
                            // code not listed here leaves the label empty, and the toast is still
                            // shown.
                            if (fragment.shareType.equals("7")) {
                                platform = "微信好友";
                            } else if (fragment.shareType
                                    .equals("8")) {
                                platform = "微信朋友圈";
                            }
                            else if (fragment.shareType
                                    .equals("9")) {
                                platform = "新浪微博";
                            }
                            else if (fragment.shareType
                                    .equals("10")) {
                                platform = "QQ空间";
                            }

                            Toast.makeText(fragment.getActivity(),
                                    "首次" + platform + "分享送" + points + "积分",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks one of the keys read above, is
                    // only logged.
                    e.printStackTrace();
                }

                break;
        }
        // The base handler is called for every message once the switch is done.
        super.handleMessage(msg);
    }
}
