package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Makes the on-screen back button of the plate page act the same as the system back key, by
 * calling onBackPressed.
 */
class CarPlateBackListener implements OnClickListener {
	final CarPlateActivity activity;

	CarPlateBackListener(CarPlateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
