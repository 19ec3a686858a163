/*
 * Runs on the UI thread after a successful logout: it clears the saved login data through
 * FileCleaner, opens LoginActivity and finishes SetActivity so Back does not lead to it. The
 * transition is set after startActivity and finish, which is when the platform applies it.
 */
package com.robot.ihardy.activity;

import android.content.Intent;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.FileCleaner;

class LogoutSuccessRunnable implements Runnable {
	final LogoutCallback logoutCallback;

	LogoutSuccessRunnable(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	@Override
	public void run() {
		FileCleaner cleaner = new FileCleaner();
		cleaner.clearLogin(logoutCallback.logoutListener.activity);

		Intent intent = new Intent(logoutCallback.logoutListener.activity, LoginActivity.class);
		logoutCallback.logoutListener.activity.startActivity(intent);
		logoutCallback.logoutListener.activity.finish();
		logoutCallback.logoutListener.activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
	}
}
