/*
 * Reacts to the token reply on the appraisal page and, on code 2, starts the appraisal upload. The
 * loading dialog is not closed on code 2, because the upload that follows is still running. Every
 * other code closes the dialog here, since no request follows.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class AppraiseHandler extends Handler {
	final AppraiseActivity activity;

	AppraiseHandler(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// a fresh token arrived: store it and send the appraisal with it
		case 2:
			activity.token = (String) msg.obj;
			activity.app.setToken(activity.token);

			new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/evaluate", activity.params,
					activity.deviceId, activity.deviceName, activity.token,
					activity.submitHandler)).start();
			break;

		// Code 999 closes the dialog like the default branch, then also shows the error toast and
		// opens the login page.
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
