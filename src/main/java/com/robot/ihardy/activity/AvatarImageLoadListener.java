/*
 * Shows one rating row's avatar from the image loader. While the image loads, and when loading
 * fails, is cancelled or returns no bitmap, the row's avatar view gets the default male icon as
 * its background. A loaded bitmap is cropped to a circle through AppUtils and set as the image.
 * Each instance writes only into the holder it was built with.
 */
package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

class AvatarImageLoadListener implements ImageLoadingListener {

	final RatelistAdapter adapter;
	final RatelistItemHolder holder;
	AvatarImageLoadListener(RatelistAdapter adapter, RatelistItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

		holder.avatarView.setBackgroundResource(R.drawable.male_icon);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// A null bitmap is handled like a failure, so the default icon stays in place.
		if (loadedImage == null) {
			holder.avatarView.setBackgroundResource(R.drawable.male_icon);
		} else {
			Bitmap roundImg = AppUtils.toCircleBitmap(loadedImage);
			holder.avatarView.setImageBitmap(roundImg);
		}

	}

	@Override
	public void onLoadingFailed(String arg0, View arg1,
			FailReason arg2) {
		holder.avatarView.setBackgroundResource(R.drawable.male_icon);

	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

		holder.avatarView.setBackgroundResource(R.drawable.male_icon);
	}
}
