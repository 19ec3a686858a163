/*
 * Click listener that makes whatever view it is attached to act like the system back key on
 * RegisterPhone.
 */
package com.robot.ihardy.activity;

import android.view.View;

class RegisterPhoneBackListener implements View.OnClickListener {
	final RegisterPhone activity;

	RegisterPhoneBackListener(RegisterPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
