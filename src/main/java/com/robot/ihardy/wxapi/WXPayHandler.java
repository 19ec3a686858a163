/*
 * Handler tied to WXPayEntryActivity that logs the string carried by messages tagged 2 and ignores
 * all other messages.
 */
package com.robot.ihardy.wxapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WXPayHandler extends Handler {
	final WXPayEntryActivity activity;
	WXPayHandler(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case 2:
	            Log.v("---washapp---", (String) msg.obj);
	            break;
        }
    }
}
