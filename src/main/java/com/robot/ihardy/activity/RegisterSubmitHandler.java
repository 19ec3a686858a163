/*
 * Handles the registration reply. For what 2 with return "4", it passes the parsed JSON to
 * loginChat and leaves the loading dialog open. Every other code, a parse error or any other what
 * dismisses the dialog and shows a toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSubmitHandler extends Handler {

	final RegisterPassword activity;
	RegisterSubmitHandler(RegisterPassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2:
			JSONObject jsonObject;
			try {
				String result = (String) msg.obj;

				jsonObject = new JSONObject(result);
				String encodeStr = jsonObject.getString("return");

				// 根据返回值判断
				if (encodeStr.equals("4")) {
					// The dialog stays open here, because the chat login carries the flow on and
					// receives this JSON, whose "token" becomes the account id.
					activity.loginChat(jsonObject);
				} else if (encodeStr.equals("1")) {
					// 注册失败
					activity.loadingDialog.dismiss();
					// "1" means the number is taken, "2" the code expired, "3" the password is too
					// short, "5" a general failure, "6" a wrong code.
					ToastUtil.showToast(activity, "该手机号已被注册");
				} else if (encodeStr.equals("2")) {
					// 注册失败
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity, "手机验证码有效期20分钟,请重发");
				} else if (encodeStr.equals("3")) {
					// 注册失败
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity, "密码至少由6位数字或字母组成");
				} else if (encodeStr.equals("5")) {
					// 注册失败
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity, "注册失败");
				} else if (encodeStr.equals("6")) {
					// 注册失败
					activity.loadingDialog.dismiss();
					ToastUtil.showToast(activity, "验证码输入错误");
				} else {
					activity.loadingDialog.dismiss();
					ToastUtil.showDefaultToast(activity);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				activity.loadingDialog.dismiss();
				ToastUtil.showDefaultToast(activity);
			}
			break;

		default:
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
