/*
 * Closes the Jhpay screen when the attached view is tapped.
 */
package com.robot.ihardy.activity;

import android.view.View;

class JhpayClickListener implements View.OnClickListener {
	
	final JhpayActivity activity;

	JhpayClickListener(final JhpayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}

}
