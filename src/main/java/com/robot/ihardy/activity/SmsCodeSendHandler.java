/*
 * Handles the reply to sending a registration code. It dismisses the dialog, reads "return" and
 * "msg", and shows one toast per code; "2" reports a resend within three minutes. Unlike the
 * resend handler, a parse error here also shows the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeSendHandler extends Handler {

	final RegisterCode activity;
	SmsCodeSendHandler(RegisterCode activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {

		case 2:
			JSONObject jsonObject;
			try {
				String result = (String) msg.obj;

				jsonObject = new JSONObject(result);
				String encodeStr = jsonObject.getString("return");
				String msgStr;

				// For "5", msg is an object holding a nested msg string; for other codes it is a
				// plain string, so every path needs msg.
				if(encodeStr.equals("5")){
					JSONObject messageJSON = jsonObject.getJSONObject("msg");
					msgStr = messageJSON.getString("msg");
				}else{
					 msgStr = jsonObject.getString("msg");
				}

				// 根据返回值判断
				if (encodeStr.equals("1")) {
					ToastUtil.showToast(activity, "该手机号已被注册");
				} else if (encodeStr.equals("2")) {
					ToastUtil.showToast(activity, "三分钟之内不能重复发送");

				} else if (encodeStr.equals("3")) {
					ToastUtil.showToast(activity, "验证码生成成功");
					// On success the tip text shows the number the code was sent to.
					activity.tipView.setText("验证码已经发送到手机"
							+ activity.phoneNumber);
				} else if (encodeStr.equals("4")) {
					ToastUtil.showToast(activity, "验证码生成失败");
				} else if(encodeStr.equals("5")){
					ToastUtil.showToast(activity, msgStr);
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
