/*
 * Handles the reply to uploading the push client id. A "return" of "1" or "2" clears
 * clientIdMissing, which ends LoginPushRunnable's polling loop, and puts the id into the prefs
 * editor. Session codes send the user to login.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * handles the server's reply to the client id registration
 */
class LoginClientIdHandler extends Handler {
	
	final LoginActivity activity;

	LoginClientIdHandler(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 2:
			String strResult = (String) msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				String retStr = jsonObj.getString("return");
				if(retStr.equals("1") || retStr.equals("2")) {
					//上传成功：保存client id并停止轮询
					activity.clientIdMissing = false;
					activity.prefsEditor.putString("client_id",
							activity.clientId);
				} else if(retStr.equals("998") || retStr.equals("999") ||
						retStr.equals("-2") || retStr.equals("-5")) {
					LoginRedirector.redirectToLogin(activity);
					ToastUtil.showErrorToast(activity);
				}
				
			} catch (JSONException e) {  e.printStackTrace();  }
			break;
		// Failed requests are ignored, so the flag stays set and polling uploads again.
		default:
		}
	}

}
