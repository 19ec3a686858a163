/*
 * Runs on the main thread with the reply to the avatar name, after closing the loading dialog. On
 * return "2" it reads header_forphone from the "row" object into headerUrl before saveHeader and
 * sendHeaderUpdate run. It then loads that address into avatarView with imageLoader.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the new avatar address: saves it, tells the other screens and shows it.
 */
class PepHeadUploadHandler extends Handler {

	final PepCenterActivity activity;

	PepHeadUploadHandler(PepCenterActivity activity) {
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
					// A missing "row" or "header_forphone" throws, which leaves headerUrl and the
					// shown avatar unchanged.
					activity.headerUrl = jsonObj.getJSONObject("row").getString("header_forphone");
					activity.saveHeader();
					activity.sendHeaderUpdate();
					activity.imageLoader.displayImage(activity.headerUrl, activity.avatarView, activity.displayOptions);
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
