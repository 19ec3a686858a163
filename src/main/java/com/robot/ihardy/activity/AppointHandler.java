/*
 * After a token refresh (message 2), stores the new token on the activity and the app and restarts
 * the service-list request on a background thread; its reply goes to activity.serviceHandler.
 * Message 999 dismisses the dialog and redirects to login, and other codes show a generic toast.
 * The dialog stays up on 2 because the new request is pending.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * 令牌刷新后重新发起请求的Handler
 * 
 */
class AppointHandler extends Handler {

	final AppointActivity activity;

	AppointHandler(AppointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.accountToken = (String) msg.obj;
			activity.app.setToken(activity.accountToken);
			// 获取服务列表
			Thread t = new Thread(new TimedPayTask("https://api.service-host.example/users/Washcar/returnservice",
					activity.requestParams, activity.deviceId, activity.deviceName,
					activity.accountToken, activity.serviceHandler));
			t.start();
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
