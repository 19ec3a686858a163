/*
 * Turns the feedback request's JSON reply into a toast, closing the progress dialog first. A
 * "return" of "2" confirms the submission and closes the activity. "3" asks for 5 to 200
 * characters of content. Session codes redirect to login. Other codes and failed requests give the
 * default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackResultHandler extends Handler {
	
	final FeedActivity activity;

	FeedbackResultHandler(final FeedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		switch(msg.what) {
		case 2:
			String strResult = (String) msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				String retStr = jsonObj.getString("return");
				if(retStr.equals("2")) {
					ToastUtil.showToast(activity, "提交成功");
					activity.closeActivity();
				} else if(retStr.equals("999") || retStr.equals("998") ||
						retStr.equals("-2") || retStr.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else if(retStr.equals("3")) {
					ToastUtil.showToast(activity, "请您输入5~200位的反馈内容");
				} else {
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException e) { e.printStackTrace(); }
			break;
		default:
			ToastUtil.showDefaultToast(activity);
		}
	}

}
