/*
 * Runs on the main thread with the update reply, after closing the loading dialog. Return "2"
 * shows a toast, with the points from "jifen" when "jifen_flag" is 1, then commits the edits.
 * Return "3" reports the name as taken, login-expiry codes redirect to login, and anything else
 * shows the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the profile update; on "2" the edits become the saved profile.
 */
class PepEditHandler extends Handler {

	final PepCenterActivity activity;

	PepEditHandler(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 2:
			try {
				JSONObject jsonObj = new JSONObject((String) msg.obj);
				String retStr = jsonObj.getString("return");
				if (retStr.equals("2")) {
					// jifen_flag must be present; otherwise the JSONException skips both the toast
					// and commitEdits.
					if (jsonObj.getInt("jifen_flag") == 1)
						ToastUtil.showToast(activity, "完善资料成功,赠送" + jsonObj.getInt("jifen") + "积分");
					else
						ToastUtil.showToast(activity, "修改成功");
					activity.commitEdits();
				} else if (retStr.equals("3")) {
					ToastUtil.showToast(activity, "该用户名已被使用");
				} else if (retStr.equals("999") || retStr.equals("998") ||
						retStr.equals("-2") || retStr.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			ToastUtil.showDefaultToast(activity);
		}
	}

}
