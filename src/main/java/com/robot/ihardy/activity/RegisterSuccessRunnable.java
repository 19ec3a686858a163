/*
 * UI-thread step run through RegisterLoginCallback: it closes that activity's loading dialog,
 * shows a toast saying registration succeeded and asking the user to log in, then opens
 * LoginActivity with a scale transition. The calling activity is not finished here.
 */
package com.robot.ihardy.activity;

import android.content.Intent;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;

class RegisterSuccessRunnable implements Runnable {
	final RegisterLoginCallback callback;

	RegisterSuccessRunnable(RegisterLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.loadingDialog.dismiss();
		ToastUtil.showToast(callback.activity, "恭喜您,注册成功。请先登陆");
		Intent intent = new Intent(callback.activity, LoginActivity.class);
		callback.activity.startActivity(intent);
		callback.activity.overridePendingTransition(R.anim.in_scale_show, R.anim.out_scale_hide);
	}
}
