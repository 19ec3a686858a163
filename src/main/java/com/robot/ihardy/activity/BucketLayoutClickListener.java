package com.robot.ihardy.activity;

import android.view.View;

/**
 * Leaves the folder list without choosing a folder.
 */
class BucketLayoutClickListener implements View.OnClickListener {

	final ImageBucketChooseActivity activity;

	BucketLayoutClickListener(ImageBucketChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes without opening the grid, so no folder is chosen.
		activity.finish();
	}
}
