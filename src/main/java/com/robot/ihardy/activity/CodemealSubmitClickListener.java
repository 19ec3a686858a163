/*
 * Leaves the Codemeal page through exitPage when the attached view is tapped.
 */
package com.robot.ihardy.activity;

import android.view.View;

class CodemealSubmitClickListener implements View.OnClickListener {
	
	final CodemealActivity activity;

	CodemealSubmitClickListener(final CodemealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitPage();
	}

}
