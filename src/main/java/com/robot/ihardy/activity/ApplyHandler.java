/*
 * Runs on the main thread with the token fetch result. On what 2 the new token is kept on the
 * activity and the application. A TimedPayTask on a new thread then sends applyParams, deviceId,
 * deviceName and the token, and its reply goes to submitHandler.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Token reply for the robot application: keeps the new token, then sends the application.
 */
class ApplyHandler extends Handler {

	final ApplyActivity activity;

	ApplyHandler(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The loading dialog stays open here because the application request is still running.
		case 2:
			activity.userToken = (String) msg.obj;
			activity.application.setToken(activity.userToken);
			new Thread(new TimedPayTask(
					"https://online.service.example/users/Userother/apply_robot",
					activity.applyParams, activity.deviceId, activity.deviceName,
					activity.userToken, activity.submitHandler)).start();
			break;
		// 999 登录已失效
		case 999:
			activity.loadingDialog.dismiss();
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		default:
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
		}
	}

}
