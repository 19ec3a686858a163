/*
 * Processes the favourite-toggle reply for TecdetailActivity: it closes the loading dialog, then
 * maps the "return" code to a toast and keeps favorIcon and favorState in step. Four codes send
 * the user to login, and anything else gets the generic toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TecdetailCollectHandler extends Handler {
	final TecdetailActivity activity;

	TecdetailCollectHandler(TecdetailActivity activity) {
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
				// An empty code gets the generic toast before any other check.
				if (returnCode == null || returnCode.equals("")) {
					ToastUtil.showDefaultToast(activity);
				} else if (returnCode.equals("2")) {
					ToastUtil.showToast(activity, "收藏成功");
					activity.favorIcon.setBackgroundResource(R.drawable.collect);
					activity.favorState = 1;
				} else if (returnCode.equals("8")) {
					ToastUtil.showToast(activity, "取消收藏");
					activity.favorIcon.setBackgroundResource(R.drawable.uncollect);
					activity.favorState = 0;
				} else if (returnCode.equals("6")) {
					ToastUtil.showToast(activity, "已经收藏该技师");
					activity.favorState = 1;
					activity.favorIcon.setBackgroundResource(R.drawable.collect);
				}

				else if (returnCode.equals("998") || returnCode.equals("999") || returnCode.equals("-2")
						|| returnCode.equals("-5")) {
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
			break;
		}
	}
}
