/*
 * Receives the outcome of the logout started by LogoutConfirmListener. Both outcomes close the
 * loading dialog; onError only shows a generic toast, while onSuccess hands the login cleanup and
 * screen change to the UI thread through LogoutSuccessRunnable.
 */
package com.robot.ihardy.activity;

import com.easemob.EMCallBack;
import com.robot.ihardy.ui.ToastUtil;

class LogoutCallback implements EMCallBack {
	final LogoutConfirmListener logoutListener;

	LogoutCallback(LogoutConfirmListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	@Override
	public void onError(int code, String message) {
		logoutListener.activity.loadingDialog.dismiss();
		ToastUtil.showDefaultToast(logoutListener.activity);
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		logoutListener.activity.loadingDialog.dismiss();
		logoutListener.activity.runOnUiThread(new LogoutSuccessRunnable(this));
	}
}
