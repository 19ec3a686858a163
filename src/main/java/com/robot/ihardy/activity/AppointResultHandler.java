/*
 * Parses the service-list reply. On return code "2" it stores the "service" JSON array on the
 * activity and filters it by the current serviceType. Codes 999, 998, -2 and -5 redirect to login,
 * and other codes show a generic toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * 响应结果处理Handler
 * 
 */
class AppointResultHandler extends Handler {

	final AppointActivity activity;

	AppointResultHandler(AppointActivity activity) {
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
				// getString throws if "return" is absent; the exception is caught below and only
				// printed, so the user sees no message.
				String resultCode = json.getString("return");

				if (resultCode.equals("2")) {// 请求服务列表成功
					activity.services = json.getJSONArray("service");
					activity.filterServices(activity.serviceType);
				} else {
					if (resultCode.equals("999") || resultCode.equals("998")
							|| resultCode.equals("-2") || resultCode.equals("-5")) {
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
					} else {
						ToastUtil.showDefaultToast(activity);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
