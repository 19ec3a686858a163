/*
 * Handles the password login reply. A "return" of "2" with user "1" or "3" keeps the reply and the
 * chat password on the activity and starts chat login; user "2" is refused. Any other code closes
 * the dialog, records a failed attempt and shows a message, some of them with the remaining tries.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultHandler extends Handler {
	
	final LoginActivity activity;

	LoginResultHandler(final LoginActivity activity) {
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
				if(retStr.equals("2")) {
					String userType = jsonObj.getString("user");
					if(userType.equals("1") || userType.equals("3")) {
						// Kept so LoginChatCallback can read the token and user row after chat
						// login succeeds.
						activity.responseJson = jsonObj;
						JSONObject row = jsonObj.getJSONObject("row");
						activity.chatPassword = row.getString("hxpass");
						// The dialog stays open here; the chat callback closes it.
						activity.loginChat();
					} else if(userType.equals("2")) {
						activity.progressDialog.dismiss();
						activity.recordFailedLogin();
						ToastUtil.showToast(activity, "不能用技师的账号登录");
					}
				} else {
					activity.progressDialog.dismiss();
					activity.recordFailedLogin();
					// Computed after recordFailedLogin; an errorNum of 0 gives 2 tries left, and 1
					// gives 1.
					int leftNum = 2 - activity.errorNum;
					if(retStr.equals("0")) {
						ToastUtil.showToast(activity, "没有注册完成，请重新注册");
					} else if(retStr.equals("-1")) {
						ToastUtil.showToast(activity, "该账号还未注册完成");
					} else if(retStr.equals("4")) {
						ToastUtil.showToast(activity, "无此用户,请先注册");
					} else if(retStr.equals("6")) {
						ToastUtil.showToast(activity, "密码错误,还有" + leftNum + "次机会");
					} else {
						// Codes not listed above fall here and show the remaining tries.
						ToastUtil.showToast(activity, "账号或密码错误,还有" + leftNum + "次机会"); 
					}
				}
			} catch (JSONException e) {  e.printStackTrace();  }
			break;
		default:
			// A failed request closes the dialog without recording an attempt.
			activity.progressDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
		}
	}

}
