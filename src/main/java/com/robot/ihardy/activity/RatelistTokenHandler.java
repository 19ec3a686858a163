/*
 * Receives a fresh session token. On what 2 it stores the token as userState, passes it to the
 * application object and re-sends the rating page request with the saved requestParams. 999 closes
 * the dialog with an error toast, and any other what shows the empty state.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.ToastUtil;

class RatelistTokenHandler extends Handler {

	final RatelistActivity activity;
	RatelistTokenHandler(RatelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:

			activity.userState = (String) msg.obj;
			activity.app.setToken(activity.userState);
			// requestParams must be set before the token task starts, because the retry reuses
			// them as they are.
			new Thread(new TimedPayTask("https://server.example/users/Userandtec/tecpraise",
					activity.requestParams, activity.userKey, activity.userToken, activity.userState, activity.praiseHandler)).start();
			break;
		case 999:
			activity.loadingDialog.dismiss();
			ToastUtil.showErrorToast(activity);

			break;
		default:
			activity.showEmpty();
			break;
		}
	}
}
