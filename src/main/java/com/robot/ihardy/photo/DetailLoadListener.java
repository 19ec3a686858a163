/*
 * Ties one image load to its spinner. The listener keeps the spinner view and hides it in both the
 * complete and the failed callback, so a failed load does not leave the spinner running over an
 * empty image.
 */
package com.robot.ihardy.photo;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Hides the page's spinner once its photo has loaded or failed.
 */
class DetailLoadListener extends SimpleImageLoadingListener {

	final View progress;

	DetailLoadListener(View progress) {
		this.progress = progress;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		progress.setVisibility(View.GONE);
	}
}
