/*
 * Retries an appeal-screen request after a token refresh. On message 2 it stores the new token on
 * the activity and the app, then starts a background thread chosen by activity.requestType: 1
 * fetches complaint detail, 2 uploads images and 3 submits the complaint. Message 999 sends the
 * user to login, and any other code shows a generic toast. Those two branches dismiss the loading
 * dialog, while message 2 leaves it showing for the follow-up request.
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
class AppealHandler extends Handler {

	final AppealActivity activity;

	AppealHandler(AppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// The token is stored first because each TimedPayTask below is built with
			// activity.accountToken.
			activity.accountToken = (String) msg.obj;
			activity.app.setToken(activity.accountToken);
			// 获取投诉详情
			if (activity.requestType == 1) {
				Thread detailThread = new Thread(new TimedPayTask(
						"https://api.service-host.example/users/Userandtec/complaintdetail", activity.complaintDetailParams,
						activity.deviceId, activity.deviceName, activity.accountToken,
						activity.detailHandler));
				detailThread.start();
			} else if (activity.requestType == 2) {// 上传图片
				Thread uploadThread = new Thread(new UploadTask(activity));
				uploadThread.start();
			} else if (activity.requestType == 3) {
				Thread complaintThread = new Thread(new TimedPayTask(
						"https://api.service-host.example/users/Userandtec/complaint",
						activity.complaintParams, activity.deviceId, activity.deviceName,
						activity.accountToken, activity.replyHandler));
				complaintThread.start();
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
