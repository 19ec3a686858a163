package com.robot.ihardy.activity;

import android.content.Intent;
import android.view.View;

/**
 * Goes back from the photo grid to the folder list, keeping the limit and the user.
 */
class BucketPickClickListener implements View.OnClickListener {

	final ImageChooseActivity activity;

	BucketPickClickListener(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
		// Same keys as BucketItemClickListener, so the limit and the user survive the round trip.
		intent.putExtra("avaliable_size", activity.maxSize);
		intent.putExtra("user_id", activity.userId);
		activity.startActivity(intent);
		// The grid is closed, so only one of the two screens is ever on the stack.
		activity.finish();
	}
}
