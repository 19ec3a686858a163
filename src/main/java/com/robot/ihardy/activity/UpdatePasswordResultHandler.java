/*
 * Turns the password change reply into a message for the user. The loading dialog closes first,
 * then the JSON return code picks the outcome. "3" reports success and logs out; "2", "6" and "5"
 * explain why nothing changed. The login codes go to the login screen, and an empty or unknown
 * code shows the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * 密码修改提交结果消息
 */
class UpdatePasswordResultHandler extends Handler {
	final UpdatePassword activity;

	UpdatePasswordResultHandler(UpdatePassword activity) {
		this.activity = activity;
	}

	/**
	 * 处理服务器消息内容
	 */
	@Override
	public void handleMessage(Message msg) {
		//关闭加载动画
		activity.loadingDialog.dismiss();

		switch (msg.what) {
			case 2:
				//处理获取数据
				String jsonString = (String) msg.obj;
				JSONObject obj;
				try {
					obj = new JSONObject(jsonString);
					String state = obj.getString("return");
					if(state == null || state.equals("")) {
						//没有数据
						ToastUtil.showDefaultToast(activity);
					} else {
						if(state.equals("3")) {
							//密码修改成功
							ToastUtil.showToast(activity, "密码修改成功,请重新登录");
							activity.logout();
						} else if(state.equals("2")) {
							//新密码和之前的密码一样
							ToastUtil.showToast(activity, "新密码和之前的密码一样,无需修改");
						} else if(state.equals("6")) {
							//旧密码错误
							ToastUtil.showToast(activity, "旧密码错误,请输入正确密码");
						} else if(state.equals("5")) {
							//密码修改失败
							ToastUtil.showToast(activity, "密码修改失败");
						} else if(state.equals("999") || state.equals("998") || state.equals("-2") || state.equals("-5")) {
							//账号在别处登录
							ToastUtil.showErrorToast(activity);
							LoginRedirector.redirectToLogin(activity);
						} else {
							//其他错误，提示没有数据或网络沾满
							ToastUtil.showDefaultToast(activity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				//其他错误，提示没有数据或网络沾满
				ToastUtil.showDefaultToast(activity);
				break;
		}
	}
}
