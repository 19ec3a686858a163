package com.robot.ihardy.activity;

import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterLoginCallback implements EMCallBack{

	final RegisterPassword password;
	final JSONObject result;
	RegisterLoginCallback(RegisterPassword password,JSONObject result) {
		this.password = password;
		this.result = result;
	}

	@Override
	public void onError(int arg0, String arg1) {
		password.runOnUiThread(new RegisterSuccessRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		// 环信在自己的线程上回调，提示和跳转回到主线程
		if (Looper.myLooper() != Looper.getMainLooper()) {
			password.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSuccess();
				}
			});
			return;
		}
		ToastUtil.showToast(password, "恭喜您,注册成功");
		// 设置当前用户环信id
		MyApplication.getInstance().setHxId(password.phoneNumber);
		MyApplication.getInstance().setHxPassword(password.password);

		try {
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			password.accountId = result.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		password.finishRegister();
	}
}
