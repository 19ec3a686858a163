/*
 * Back button of the code screen: a click acts like the system back key.
 */
package com.robot.ihardy.activity;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {

	final RegisterCode activity;
	RegisterBackClickListener(RegisterCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
