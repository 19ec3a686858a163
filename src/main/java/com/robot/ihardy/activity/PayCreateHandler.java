/*
 * Runs on the main thread: closes the loading dialog, then on what 2 parses the reply. Return "2"
 * calls onPaySuccess, login-expiry codes redirect to login, and any other code shows the server's
 * "msg" text as a toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the reply to a booking that needs no online payment; "2" means the order was made.
 */
class PayCreateHandler extends Handler {

	final PayActivity activity;

	PayCreateHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 2:
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String resultCode = json.getString("return");
				if (resultCode.equals("2")) {
					activity.onPaySuccess();
				} else if (resultCode.equals("999") || resultCode.equals("998")
						|| resultCode.equals("-2") || resultCode.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					// If the reply has no "msg", getString throws and the catch below only logs
					// it.
					ToastUtil.showToast(activity, json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
