/*
 * Image-loading callbacks for TecdetailActivity's first avatar. The small default avatar is set as
 * the background when loading starts, fails or is cancelled, and when no bitmap comes back; a
 * loaded bitmap is cut to a circle by AppUtils and set as the image.
 */
package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

class TecdetailTopImageListener implements ImageLoadingListener {
	final TecdetailActivity activity;

	TecdetailTopImageListener(TecdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The placeholder is a background and the photo is the image, so the circle is drawn over
		// the placeholder rather than replacing it.
		if (loadedImage == null) {
			activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
		} else {
			activity.firstAvatar.setImageBitmap(AppUtils.toCircleBitmap(loadedImage));
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}
}
