/*
 * Passes the sharing platform's callbacks on to the sliding fragment's shareHandler as empty
 * messages: 1 for cancel, 2 for success and 3 for error, after logging each outcome.
 */
package com.robot.ihardy.fragment;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    final SlidingFragment fragment;


    ShareActionListener(SlidingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onCancel(Platform platform, int i) {
        Log.v("---app---", "取消分享");
        fragment.shareHandler.sendEmptyMessage(1);
    }


    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Log.v("---app---", "分享成功");
        // The platform, action and result map are not read; the message code alone tells the
        // handler the outcome.
        fragment.shareHandler.sendEmptyMessage(2);
    }


    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.v("---app---", "分享失败");
        fragment.shareHandler.sendEmptyMessage(3);
    }

}
