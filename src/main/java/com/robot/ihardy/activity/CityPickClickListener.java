package com.robot.ihardy.activity;

import android.view.View;

/**
 * Back button of the city pick dialog.
 */
class CityPickClickListener implements View.OnClickListener {

	final ApplyActivity activity;

	CityPickClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog and leaves the shown city as it was.
		activity.cityDialog.dismiss();
	}

}
