/*
 * Makes the on-screen back button of the city page act the same as the system back key, by calling
 * onBackPressed.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CarCityBackListener implements OnClickListener {
	final CarCityActivity activity;

	CarCityBackListener(CarCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
