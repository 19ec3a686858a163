/*
 * Completes login once the chat sign-in finishes. Errors close the dialog on the UI thread.
 * Success stores the chat id and password, loads conversations and sets the nickname. It then
 * reads the token and user row from the login reply, saves them and opens MainActivity. It reads
 * responseJson and chatPassword, which LoginResultHandler sets before calling loginChat.
 */
package com.robot.ihardy.activity;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class LoginChatCallback implements EMCallBack {
	
	final LoginActivity activity;

	LoginChatCallback(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int arg0, String arg1) {
		// The dialog and toast work is posted to the UI thread, since the callback may arrive on
		// another thread.
		activity.runOnUiThread(new ChatLoginErrorRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		activity.progressDialog.dismiss();
		// The phone number serves as the chat id.
		MyApplication.getInstance().setHxId(activity.phone);
		MyApplication.getInstance().setHxPassword(activity.chatPassword);
		try {
			EMChatManager.getInstance().loadAllConversations();
		} catch(Exception e) {
			e.printStackTrace();
			//异常则注销聊天账号并提示
			activity.runOnUiThread(new ChatLoginFailRunnable(this));
			return;
		}
		EMChatManager.getInstance().updateCurrentUserNick(
				MyApplication.sessionKey.trim());
		//保存本地信息
		try {
			activity.token = activity.responseJson.getString("token");
			final JSONObject row = activity.responseJson.getJSONObject("row");
			final String header = row.getString("header_forphone");
			final String user_id = row.getString("user_id");
			// Runs only once the token, row, header and user_id have all been read; a JSON error
			// above skips saving and the screen change.
			activity.recordSuccessLogin();
			activity.saveUserInfo(header, user_id);
			activity.app.setToken(activity.token);
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("intent_flag", "login");
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		} catch(JSONException e) { e.printStackTrace(); }
	}

}
