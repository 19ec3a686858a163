/*
 * Closes the about screen when its view is clicked, playing a slide transition so the screen
 * leaves toward the right.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.R;

class AboutFinishListener implements View.OnClickListener {
	final AboutActivity activity;
	
	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
