/*
 * Receives the token fetch result for sending feedback. A what of 2 stores the token on the
 * activity and the app, then starts the feedback request, whose reply goes to feedbackHandler. A
 * what of 999 redirects to login. Anything else closes the dialog with the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class FeedbackMessageHandler extends Handler {
	
	final FeedActivity activity;

	FeedbackMessageHandler(final FeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 999:
			activity.progressDialog.dismiss();
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		case 2:
			activity.token = (String) msg.obj ;
			activity.app.setToken(activity.token);
			// The progress dialog is left open for the request that follows.
			new Thread(new TimedPayTask("https://api.example/users/Userother/feedback", activity.params,
					activity.phone, activity.sn, activity.token, activity.feedbackHandler)).start();
			break;
		default:
			activity.progressDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
		}
	}

}
