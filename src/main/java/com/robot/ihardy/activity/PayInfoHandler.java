package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the order data of the confirmation page (prepaid packages, coupons and balance) and
 * builds the page from it.
 */
class PayInfoHandler extends Handler {

	final PayActivity activity;

	PayInfoHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 2:
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String resultCode = json.getString("return");
				if (resultCode.equals("2")) {
					// All three fields are required. If any is missing, the exception stops the
					// work before the page is built.
					activity.transferSites = json.getJSONArray("transfer");
					activity.couponList = json.getJSONArray("coupon");
					// getDouble accepts a JSON number or a numeric string for "money".
					activity.prepayAmount = json.getDouble("money");
					// Each step needs the fields the one before it fills.
					activity.loadServices();
					activity.buildOrderList();
					activity.buildServiceViews();
					activity.applyCoupon();
				} else if (resultCode.equals("999") || resultCode.equals("998")
						|| resultCode.equals("-2") || resultCode.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			ToastUtil.showDefaultToast(activity);
			break;
		}
	}
}
