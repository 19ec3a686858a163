/*
 * Dismisses the appointment screen's tip dialog on click, leaving everything else on the screen
 * unchanged.
 */
package com.robot.ihardy.activity;

import android.view.View;

class AppointDismissListener implements View.OnClickListener {
	final AppointActivity activity;
	
	AppointDismissListener(AppointActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// 隐藏对话框
		activity.tipDialog.dismiss();
	}

}
