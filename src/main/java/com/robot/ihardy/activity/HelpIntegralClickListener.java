/*
 * Handles a tap by calling the activity's goBackOrFinish.
 */
package com.robot.ihardy.activity;

import android.view.View;

class HelpIntegralClickListener implements View.OnClickListener {
	
	final HelpIntegralActivity activity;

	HelpIntegralClickListener(final HelpIntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBackOrFinish();
	}

}
