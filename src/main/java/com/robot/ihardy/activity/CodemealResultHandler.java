/*
 * Handles the reply that loads the Codemeal detail; the loading dialog closes first for every
 * message. A "return" of "2" reads row.money into extraPrice and shows the detail. Session codes
 * send the user to login. Other codes, malformed replies and failed requests give the default
 * toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CodemealResultHandler extends Handler {
	
	final CodemealActivity activity;

	CodemealResultHandler(final CodemealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch(msg.what) {
		case 2:
			String strResult = (String) msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				String retType = jsonObj.getString("return");
				if(retType.equals("2")) {
					JSONObject row = jsonObj.getJSONObject("row");
					String money = row.getString("money");
					// An empty value, or the literal text "null", counts as 0.0; a money of "12.5"
					// gives 12.5.
					if(money == null || money.equals("") || money.equals("null")) {
						activity.extraPrice = 0.0d;
					} else {
						activity.extraPrice = Double.parseDouble(money);
					}
					activity.showMealDetail();
				} else if(retType.equals("999") || retType.equals("998") ||
						retType.equals("-2") || retType.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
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
			// A failed request ends the screen as well as showing the toast.
			activity.finish();
		}
	}

}
