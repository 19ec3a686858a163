/*
 * Reads the server reply for plate data and, when the "return" code is 2, passes its "row" array
 * to showPlateList. The loading dialog closes first on every message. Codes 999, 998, -2 and -5
 * show the error toast and redirect to login. Any other code, a non-2 message, or a JSON error
 * shows the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarPlateResultHandler extends Handler {
	final CarPlateActivity activity;

	CarPlateResultHandler(CarPlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();

		switch (msg.what) {
		case 2:
			String result = (String) msg.obj;

			try {
				JSONObject json = new JSONObject(result);

				String returnCode = json.getString("return");
				if (returnCode.equals("2")) {
					JSONArray jsonArray = json.getJSONArray("row");
					activity.showPlateList(jsonArray);
				} else if (returnCode.equals("999")||returnCode.equals("998")||returnCode.equals("-2")||returnCode.equals("-5")) {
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
			break;
		}
		// super.handleMessage runs after every branch, including the JSON error path.
		super.handleMessage(msg);
	}
}
