/*
 * Runs on the main thread with the token result. On what 2 the token is saved in userState and on
 * the app, and the loading dialog is left open while requestType starts the follow-up work on a
 * new thread. A what of 999 redirects to login, and other values show the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Token reply of the profile screen; replays the request chosen by requestType: 1 loads the
 * profile, 2 saves the edits, 3 uploads the avatar.
 */
class PepAvatarHandler extends Handler {

	final PepCenterActivity activity;

	PepAvatarHandler(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.userState = (String) msg.obj;
			activity.app.setToken(activity.userState);
			// Both requests pass userPhone, userToken and userState, in that order.
			if (activity.requestType == 1)
				new Thread(new TimedPayTask("https://online.service.example/users/Userdetail/index", activity.requestParams, activity.userPhone, activity.userToken, activity.userState, activity.detailHandler)).start();
			else if (activity.requestType == 2)
				new Thread(new TimedPayTask("https://online.service.example/users/Userdetail/userupdate", activity.updateParams, activity.userPhone, activity.userToken, activity.userState, activity.updateHandler)).start();
			else if (activity.requestType == 3)
				new Thread(new PepAvatarUploadTask(activity)).start();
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
