/*
 * Reads the server reply to an appraisal upload and turns its "return" code into a toast, a page
 * exit or a redirect to login. The loading dialog is closed first on every message, because the
 * upload is over whatever the outcome.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AppraiseResultHandler extends Handler {
	final AppraiseActivity activity;

	AppraiseResultHandler(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();

		switch (msg.what) {
		case 2:
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				String returnCode = json.getString("return");

				// Return code 2 is the only one that leaves the page; fromOrderList is set to true
				// before exitPage is called.
				if (returnCode.equals("2")) {
					ToastUtil.showToast(activity, "上传评价成功");
					activity.fromOrderList = true;
					activity.exitPage();
				} else if (returnCode.equals("7")||returnCode.equals("6")) {
					ToastUtil.showToast(activity, "您已评价过该订单");
				} else if (returnCode.equals("999")||returnCode.equals("998")||returnCode.equals("-2")||returnCode.equals("-5")) {
					// these codes send the user back to the login screen
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else if (returnCode.equals("10")) {
					ToastUtil.showToast(activity, "评价内容不能大于100个字");
				} else {
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		default:
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
