/*
 * Click listener that makes whatever view it is attached to act like the system back key on
 * AddCarActivity.
 */
package com.robot.ihardy.activity;

import android.view.View;

class AddCarBackListener implements View.OnClickListener {
	final AddCarActivity activity;

	AddCarBackListener(AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
