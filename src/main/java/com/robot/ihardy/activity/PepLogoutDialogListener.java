package com.robot.ihardy.activity;

import android.content.DialogInterface;

/**
 * "确认" of the leave-without-saving dialog: leaves the profile screen.
 */
class PepLogoutDialogListener implements DialogInterface.OnClickListener {

	final PepCenterActivity activity;

	PepLogoutDialogListener(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any button wired to this listener leaves without saving.
		activity.exitPage();
	}

}
