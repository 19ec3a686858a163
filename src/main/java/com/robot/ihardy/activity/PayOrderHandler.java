/*
 * Runs on the main thread with the token result. On what 2 the token is saved on the activity and
 * the app, and a TimedPayTask on a new thread resends the pending request with sessionKeyA,
 * sessionKeyB and the token. A what of 999 redirects to login, and other values show the default
 * toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token fetch of the booking confirmation, then replays the pending request:
 * requestType "1" loads the order data and "2" schedules the booking.
 */
class PayOrderHandler extends Handler {

	final PayActivity activity;

	PayOrderHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.loginToken = (String) msg.obj;
			activity.app.setToken(activity.loginToken);
			// Any requestType other than "1" sends the booking; requestType must not be null.
			if (activity.requestType.equals("1")) {
				new Thread(new TimedPayTask("https://api.example/users/Washcar/orderselect", activity.requestParams,
						activity.sessionKeyA, activity.sessionKeyB, activity.loginToken, activity.serviceHandler)).start();
			} else {
				new Thread(new TimedPayTask("https://api.example/users/Washcar/date", activity.orderParams,
						activity.sessionKeyA, activity.sessionKeyB, activity.loginToken, activity.dateHandler)).start();
			}
			break;
		case 999:
			activity.loadingDialog.dismiss();
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		default:
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
