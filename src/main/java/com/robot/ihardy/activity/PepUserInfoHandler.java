/*
 * Takes the reply to the profile request and always closes the loading dialog first. For what 2
 * with return "2", it copies user_name, real_name and email into the activity, along with a sex
 * value reduced to "0" or "1", then calls maskPhone. The four session codes show an error toast
 * and go to login. Any other code, or any other what, shows the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile reply: shows and caches the user's name, real name, sex and e-mail.
 */
class PepUserInfoHandler extends Handler {

	final PepCenterActivity activity;

	PepUserInfoHandler(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 2:
			try {
				JSONObject jsonObj = new JSONObject((String) msg.obj);
				String retStr = jsonObj.getString("return");
				if (retStr.equals("2")) {
					JSONObject row = jsonObj.getJSONObject("row");
					activity.userName = row.getString("user_name");
					activity.realName = row.getString("real_name");
					activity.userMail = row.getString("email");
					String sex = row.getString("sex");
					// 与 parsePepInfo 相同：非空且不为 "0" 即为 "1"，用户名为手机号时不显示
					if (sex != null && !sex.equals("") && !sex.equals("0"))
						sex = "1";
					else
						sex = "0";
					activity.pepSex = sex;
					// Both fields get the loaded value; PepSexHandler later changes only sexCode,
					// so pepSex keeps what the server sent.
					activity.sexCode = sex;
					// The pattern matches 11 digits starting with 1, e.g. "10000000000", and such
					// a user name is cleared.
					if (new PatternMatcher().matchesPattern("^(1[0-9])\\d{9}$", activity.userName))
						activity.userName = "";
					activity.maskPhone();
				} else if (retStr.equals("999") || retStr.equals("998") ||
						retStr.equals("-2") || retStr.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException e) {
				// A malformed reply or a missing key only logs, and no toast is shown; the dialog
				// is already closed by then.
				e.printStackTrace();
			}
			break;
		default:
			ToastUtil.showDefaultToast(activity);
		}
	}

}
