/*
 * Receives the result of a token fetch for the Codemeal screen and resumes the action that needed
 * it. A what of 2 stores the new token on the activity and the app. Then requestMode picks the
 * follow-up: 1 starts the list request and 2 opens the payment popup. A what of 999 sends the user
 * to login. Anything else closes the dialog with the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.PayPopupWindow;
import com.robot.ihardy.ui.ToastUtil;

class CodemealMessageHandler extends Handler {
	
	final CodemealActivity activity;
	
	CodemealMessageHandler(final CodemealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 999:
			activity.loadingDialog.dismiss();
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		case 2:
			// The token is stored before the follow-up, so a later order tap finds it and skips a
			// new fetch.
			activity.token = (String) msg.obj ;
			activity.app.setToken(activity.token);
			if(activity.requestMode == 1) {
				new Thread(new TimedPayTask("https://api.example/users/Userpointandmoney/inOutList",
						activity.pageParams, activity.deviceId, activity.deviceName,
						activity.token, activity.submitHandler)).start();
			} else if(activity.requestMode == 2) {
				@SuppressWarnings("unused")
				PayPopupWindow payWin = new PayPopupWindow(activity, activity.detailLayout, activity.price,
						activity.extraPrice, activity.params, 1, activity.deviceId, activity.deviceName,
						activity.token, activity.buyHandler);
			} 
			break;
		default:
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
		}
	}

}
