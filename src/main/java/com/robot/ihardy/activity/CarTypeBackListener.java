/*
 * Makes the on-screen back button of the car type page act the same as the system back key, by
 * calling onBackPressed.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CarTypeBackListener implements OnClickListener {
	final CarTypeActivity activity;
	CarTypeBackListener(CarTypeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
