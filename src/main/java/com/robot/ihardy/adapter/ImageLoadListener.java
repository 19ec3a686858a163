package com.robot.ihardy.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.BitmapCropper;

class ImageLoadListener implements com.d.a.b.a.d_2 {

	final AppealPicAdapter adapter;
	final ImageViewHolder holder;
	final int position;

	ImageLoadListener(AppealPicAdapter adapter, ImageViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void a(String imageUri, View view) {
		holder.imageView.setBackgroundResource(R.drawable.add_picture);
	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		Bitmap b = BitmapCropper.cropSquare(bitmap, bitmap.getWidth(), bitmap.getHeight());
		holder.imageView.setImageBitmap(b);
		holder.imageView.setOnClickListener(new PhotoClickListener(this));
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.a_2 failReason) {
		holder.imageView.setBackgroundResource(R.drawable.add_picture);
	}

	@Override
	public void b(String imageUri, View view) {
		holder.imageView.setBackgroundResource(R.drawable.add_picture);
	}
}
