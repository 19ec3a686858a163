/*
 * Runs on the main thread with the token result. On what 2 it stores the token as sessionKey and
 * on the app, then starts the photo request with params, phone, deviceSn and that token, replying
 * to picsHandler.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token fetch of the photo screen, then requests the photos with the new token.
 */
class OrderpicTokenHandler extends Handler {

	final OrderpicActivity activity;

	OrderpicTokenHandler(OrderpicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// The loading dialog is not closed on this path, because the photo request is still
			// pending.
			activity.sessionKey = (String) msg.obj;
			activity.app.setToken(activity.sessionKey);
			new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/pics", activity.params,
					activity.phone, activity.deviceSn, activity.sessionKey, activity.picsHandler)).start();
			break;
		case 999:
			activity.loadingDialog.dismiss();
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		default:
			activity.loadingDialog.dismiss();
			activity.showRetry();
			break;
		}
	}
}
