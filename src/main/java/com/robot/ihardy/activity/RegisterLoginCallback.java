package com.robot.ihardy.activity;

import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the chat SDK login result after registration. On success, handled on the main thread,
 * it shows a toast, stores the phone number and password as chat credentials, loads conversations,
 * takes accountId from the server reply's "token" and finishes registration. On error it runs
 * RegisterSuccessRunnable on the UI thread.
 */
class RegisterLoginCallback implements EMCallBack{

	final RegisterPassword activity;
	/**
	 * The server's registration reply; only its "token" is read.
	 */
	final JSONObject result;
	RegisterLoginCallback(RegisterPassword activity,JSONObject result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onError(int arg0, String arg1) {
		activity.runOnUiThread(new RegisterSuccessRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		// 环信在自己的线程上回调，提示和跳转回到主线程
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSuccess();
				}
			});
			return;
		}
		ToastUtil.showToast(activity, "恭喜您,注册成功");
		// 设置当前用户环信id
		MyApplication.getInstance().setHxId(activity.phoneNumber);
		MyApplication.getInstance().setHxPassword(activity.password);

		try {
			// A failure to load conversations is only logged and does not stop registration.
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			activity.accountId = result.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.finishRegister();
	}
}
