/*
 * Turns the password-reset reply into feedback. For what 2 it parses the JSON "return" code and
 * shows the matching toast; only "4" also finishes the reset through the activity. Unknown codes,
 * parse errors and any other what show the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordResetHandler extends Handler {

	final RegisterPassword activity;
	PasswordResetHandler(RegisterPassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the switch, so every outcome, failures included, closes the dialog.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 2:
			try {
				String result = (String) msg.obj;

				JSONObject jsonObject = new JSONObject(result);
				String encodeStr = jsonObject.getString("return");

				// 根据返回值判断
				if (encodeStr.equals("4")) {
					ToastUtil.showToast(activity, "密码重设成功,请重新登录");
					activity.finishPasswordReset();
				} else if (encodeStr.equals("1")) {
					ToastUtil.showToast(activity, "无此手机号验证码");
				} else if (encodeStr.equals("2")) {
					ToastUtil.showToast(activity, "手机验证码有效期20分钟,请重发");
				} else if (encodeStr.equals("3")) {
					ToastUtil.showToast(activity, "密码至少由6位数字或字母组成");
				} else if (encodeStr.equals("5")) {
					ToastUtil.showToast(activity, "密码修改失败");
				} else if (encodeStr.equals("6")) {
					ToastUtil.showToast(activity, "验证码输入错误");
				} else if (encodeStr.equals("7")) {
					ToastUtil.showToast(activity, "该账号还未注册,不能修改密码");
				} else {
					ToastUtil.showDefaultToast(activity);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showDefaultToast(activity);
			}
			break;

		default:
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
