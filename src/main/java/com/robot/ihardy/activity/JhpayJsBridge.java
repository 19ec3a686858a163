/*
 * Lets the page's JavaScript report a payment result. show forwards any non-empty string to
 * callbackHandler as a what-2 message and drops null or empty strings. JavaScript interface calls
 * arrive off the UI thread, hence the handler.
 */
package com.robot.ihardy.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

class JhpayJsBridge implements PayResult {
	
	final JhpayActivity activity;

	JhpayJsBridge(final JhpayActivity activity) {
		this.activity = activity;
	}

	@Override
	@JavascriptInterface
	public void show(String name) {
		Message msg;
		if (name != null && !name.equals("")) {
			msg = activity.callbackHandler.obtainMessage();
			msg.what = 2;
			msg.obj = name;
			activity.callbackHandler.sendMessage(msg);
		}
	}

}
