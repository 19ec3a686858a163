/*
 * Handles the token reply on the plate page. Code 2 saves the token on the activity and the app,
 * then starts a TimedPayTask on a new thread that sends requestParams with it and names
 * submitHandler for the reply. The loading dialog is left open for that request. Other codes close
 * the dialog, and 999 also shows the error toast and opens login.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class CarPlateHandler extends Handler {
	final CarPlateActivity activity;

	CarPlateHandler(CarPlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			activity.token = (String) msg.obj;
			activity.app.setToken(activity.token);

			new Thread(new TimedPayTask("https://online.carservice.example/users/Basedata/Index",
					 activity.requestParams, activity.deviceId,
					activity.deviceName, activity.token,
					activity.submitHandler)).start();
		} else if (msg.what == 999) {
			activity.loadingDialog.dismiss();
			ToastUtil.showErrorToast(activity);

			LoginRedirector.redirectToLogin(activity);
		} else {
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
		}

	}
}
