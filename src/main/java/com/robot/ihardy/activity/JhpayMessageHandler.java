/*
 * Handles the payment result relayed from the Jhpay page. It closes the app's loading dialog if it
 * is showing, then reads an integer "return". Session codes redirect to login. Any other positive
 * code posts a BalanceChangedEvent with the app's recharge amount and closes the screen. Zero and
 * other negatives report failure.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.BalanceChangedEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class JhpayMessageHandler extends Handler {
	
	final JhpayActivity activity;

	JhpayMessageHandler(final JhpayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog comes from the app, so the one shown elsewhere is the one closed here.
		activity.progressDialog = activity.app.getLoadingDialog();
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch(msg.what) {
		case 2:
			String strResult = (String) msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				int retInt = jsonObj.getInt("return");
				// Checked before the positive test, because 999 and 998 are positive too.
				if(retInt == -2 || retInt == -5 || retInt == 999 || retInt == 998) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else if(retInt > 0) {
					ToastUtil.showToast(activity, "付款成功");
					EventBus.getDefault().post(new BalanceChangedEvent(activity.app.getRechargeAmount()));
					activity.closeActivity();
				} else {
					ToastUtil.showToast(activity, "付款失败");
				}
			} catch (JSONException e) {  e.printStackTrace();  }
			break;
		default:
			ToastUtil.showDefaultToast(activity);
		}
	}

}
