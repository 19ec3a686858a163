/*
 * Image-loader callbacks for one cell of AppealPicAdapter. The add_picture background is set when
 * loading starts, fails or is cancelled. On success the bitmap is cropped to a square, shown, and
 * the cell becomes clickable to open a full-screen viewer at this position.
 */
package com.robot.ihardy.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.BitmapCropper;

class ImageLoadListener implements ImageLoadingListener {

	final AppealPicAdapter adapter;
	final ImageViewHolder holder;
	final int position;

	ImageLoadListener(AppealPicAdapter adapter, ImageViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Set as background, so it stays behind the image; a later setImageBitmap does not clear
		// it.
		holder.imageView.setBackgroundResource(R.drawable.add_picture);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		Bitmap b = BitmapCropper.cropSquare(bitmap, bitmap.getWidth(), bitmap.getHeight());
		holder.imageView.setImageBitmap(b);
		// The click listener is attached only after a successful load, so failed or cancelled
		// cells do not open the viewer.
		holder.imageView.setOnClickListener(new PhotoClickListener(this));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.imageView.setBackgroundResource(R.drawable.add_picture);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder.imageView.setBackgroundResource(R.drawable.add_picture);
	}
}
