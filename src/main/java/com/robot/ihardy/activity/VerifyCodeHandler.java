/*
 * Checks the registration verification code after dismissing the dialog. Return "4" moves on to
 * the password screen, and each other code shows a toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeHandler extends Handler {

	final RegisterCode activity;
	VerifyCodeHandler(RegisterCode activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {

		case 2:
			try {
				String result = (String) msg.obj;

				JSONObject jsonObject = new JSONObject(result);
				String encodeStr = jsonObject.getString("return");

				// 根据返回值判断
				if (encodeStr.equals("1")) {
					ToastUtil.showToast(activity, "无此手机号验证码");
				} else if (encodeStr.equals("2")) {
					// "2" means the number is already registered, so registration stops at this
					// screen.
					ToastUtil.showToast(activity, "该手机号已注册");

				} else if (encodeStr.equals("3")) {
					ToastUtil.showToast(activity, "手机验证码有效期20分钟,请重发");
				} else if (encodeStr.equals("4")) {
					ToastUtil.showToast(activity, "验证成功");
					activity.goToRegisterPassword();
				} else if (encodeStr.equals("5")) {
					ToastUtil.showToast(activity, "验证码输入错误");
				}else {
					ToastUtil.showDefaultToast(activity);
				}

			} catch (JSONException e) {
				// A parse failure is only logged, with no toast shown.
				e.printStackTrace();
			}
			break;

		default:
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
