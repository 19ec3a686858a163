/*
 * Handles a JSON reply for the Jhpay screen by closing the screen at once. It then redirects to
 * login on session codes, or toasts the reply's "msg" text.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class JhpayResultHandler extends Handler {
	
	final JhpayActivity activity;

	JhpayResultHandler(final JhpayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 2:
			// Closed before parsing, so the screen leaves even when the reply is malformed.
			activity.closeActivity();
			String strResult = (String) msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				String retStr = jsonObj.getString("return");
				if(retStr.equals("-2") || retStr.equals("-5") ||
					retStr.equals("999") || retStr.equals("998")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					String msgStr = jsonObj.getString("msg");
					// A reply without "msg" throws and is only logged.
					ToastUtil.showToast(activity, msgStr);
				}
			} catch (JSONException e) { e.printStackTrace(); }
			break;
		default:
			ToastUtil.showDefaultToast(activity);
		}
	}

}
