/*
 * Back button of the password screen: a click acts like the system back key.
 */
package com.robot.ihardy.activity;

import android.view.View;

class PasswordBackClickListener implements View.OnClickListener {

	final RegisterPassword activity;
	PasswordBackClickListener(RegisterPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
