/*
 * Dialog button handler for SetActivity that shows a loading dialog, stored on the activity so
 * LogoutCallback can close it, and then asks MyApplication to log out.
 */
package com.robot.ihardy.activity;

import android.content.DialogInterface;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.ui.MessageDialog;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SetActivity activity;

	LogoutConfirmListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingDialog = new MessageDialog(activity);
		activity.loadingDialog.show();

		MyApplication.getInstance().logout(new LogoutCallback(this));
	}
}
