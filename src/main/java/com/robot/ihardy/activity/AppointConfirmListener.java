/*
 * Closes the tip dialog and then opens the user's car list so a car can be chosen.
 */
package com.robot.ihardy.activity;

import android.view.View;

class AppointConfirmListener implements View.OnClickListener {
	final AppointActivity activity;
	
	AppointConfirmListener(AppointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tipDialog.dismiss();
		// 选车
		activity.openMyCar();
	}

}
