/*
 * Handles the token fetch that precedes adding a technician to favourites. What 2 stores the new
 * token on the activity and in the application, then posts favorParams to the add-favourite
 * endpoint, whose reply goes to favorResultHandler. 999 leads to login, and other failures close
 * the loading dialog with a generic toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class TecdetailFavoriteAddHandler extends Handler {
	final TecdetailActivity activity;

	TecdetailFavoriteAddHandler(TecdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.accessToken = (String) msg.obj;
			activity.app.setToken(activity.accessToken);
			Thread payThread = new Thread(new TimedPayTask("https://backend.example/users/Userandtec/addtectofavor",
					activity.favorParams, activity.loginToken, activity.userId, activity.accessToken,
					activity.favorResultHandler));
			payThread.start();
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
