/*
 * Handles the token reply on the car type page. Code 2 saves the token on the activity and the
 * app, then starts a TimedPayTask on a new thread that sends params with it and names
 * submitHandler for the reply. The loading dialog stays open for that request. Other codes close
 * the dialog, and 999 also shows the error toast and opens login.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class CarTypeHandler extends Handler {
	final CarTypeActivity activity;

	CarTypeHandler(CarTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2:
			activity.token = (String) msg.obj;
			activity.app.setToken(activity.token);

			new Thread(new TimedPayTask("https://online.carservice.example/users/Basedata/carserial",
					activity.params, activity.deviceId,
					activity.deviceName, activity.token,
					activity.submitHandler)).start();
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
