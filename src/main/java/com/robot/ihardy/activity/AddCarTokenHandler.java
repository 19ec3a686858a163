package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token reply for the add-car page. The token is kept on the page and sent with the
 * car update.
 */
class AddCarTokenHandler extends Handler {
	final AddCarActivity activity;
	AddCarTokenHandler(AddCarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			// Stored on the page and in the app before the update thread starts, so the thread
			// sends the new token.
			activity.token = (String) msg.obj;
			activity.app.setToken(activity.token);

			// The loading dialog is left open for the update request.
			new Thread(new TimedPayTask("https://online.carservice.example/users/Userdetail/usercarmodify", activity.params,
					activity.deviceId, activity.deviceName, activity.token,
					activity.updateCarHandler)).start();
		} else if (msg.what == 999) {
			// 999 means the login is no longer valid.
			activity.loadingDialog.dismiss();

			ToastUtil.showErrorToast(activity);

			LoginRedirector.redirectToLogin(activity);
		} else {
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
		}
	}
}
