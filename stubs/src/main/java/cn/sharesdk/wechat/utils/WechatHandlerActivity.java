/*
 * Stand-in for ShareSDK's WeChat callback screen: WeChat never calls back here, so it closes at
 * once.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
