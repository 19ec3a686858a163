/*
 * Makes the on-screen back button of the province page act the same as the system back key, by
 * calling onBackPressed.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CarProvinceBackListener implements OnClickListener {
	final CarProvinceActivity activity;
	CarProvinceBackListener(CarProvinceActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
