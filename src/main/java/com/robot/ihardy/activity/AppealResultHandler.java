/*
 * Handles the complaint-submit reply on the UI thread. It dismisses the loading dialog first, then
 * reads the JSON "return" code. Code "2" finishes the flow by recycling bitmaps, deleting the
 * photo directory and closing the screen. Codes 5, 6 and 10 show specific messages, and 999, 998,
 * -2 and -5 send the user to login. Other codes, and any message type other than 2, show a generic
 * toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.FileCleaner;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.StoragePaths;
import com.robot.ihardy.ui.ToastUtil;

/**
 * 响应结果处理Handler
 * 
 */
class AppealResultHandler extends Handler {

	final AppealActivity activity;

	AppealResultHandler(AppealActivity activity) {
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
				// If "return" is missing or the body is not JSON, the JSONException is only
				// printed and no toast appears.
				String resultCode = json.getString("return");

				if (resultCode.equals("2")) {// 成功
					ToastUtil.showToast(activity, "投诉完成");
					// Bitmaps are recycled and the stored photos deleted before finish(), the same
					// sequence ExitDialogListener uses.
					activity.recycleBitmaps();
					new FileCleaner().deleteRecursive(new File(StoragePaths.PHOTO_DIR));
					activity.finish();
					activity.overridePendingTransition(R.anim.main_back_in, R.anim.push_right_out);
				} else if (resultCode.equals("5")) {// 1天只能申诉一次
					ToastUtil.showToast(activity, "24小时只能投诉一次");
				} else if (resultCode.equals("6")) {
					ToastUtil.showToast(activity, "请输入投诉内容");
				} else if (resultCode.equals("10")) {
					ToastUtil.showToast(activity, "投诉内容不能超过100个字");
				} else {
					if (resultCode.equals("999") || resultCode.equals("998")
							|| resultCode.equals("-2") || resultCode.equals("-5")) {
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
					} else {
						ToastUtil.showDefaultToast(activity);
					}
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
