/*
 * Supplies a dialog button listener for the appointment screen whose click handler takes no
 * action.
 */
package com.robot.ihardy.activity;

import android.content.DialogInterface;

class AppointCancelListener implements DialogInterface.OnClickListener {
	final AppointActivity activity;
	
	AppointCancelListener(AppointActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
