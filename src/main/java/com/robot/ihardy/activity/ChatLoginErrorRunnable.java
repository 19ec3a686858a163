/*
 * Runs on the login activity's UI thread after a chat login error: it closes the progress dialog
 * and shows the default toast.
 */
package com.robot.ihardy.activity;

import com.robot.ihardy.ui.ToastUtil;

class ChatLoginErrorRunnable implements Runnable {
	
	final LoginChatCallback callback;

	ChatLoginErrorRunnable(final LoginChatCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.progressDialog.dismiss();
		ToastUtil.showDefaultToast(callback.activity);
	}

}
