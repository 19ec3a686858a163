/*
 * Runs on the UI thread when loading chat conversations fails after login. It logs out of the chat
 * account, with no callback, and shows the default toast.
 */
package com.robot.ihardy.activity;

import com.easemob.EMCallBack;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.ui.ToastUtil;

class ChatLoginFailRunnable implements Runnable {
	
	final LoginChatCallback callback;

	ChatLoginFailRunnable(final LoginChatCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		MyApplication.getInstance().logout((EMCallBack) null);
		ToastUtil.showDefaultToast(callback.activity);
	}

}
