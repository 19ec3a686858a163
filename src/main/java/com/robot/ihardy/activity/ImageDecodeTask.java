/*
 * Decodes a photo at reduced size, saves it, and adds a square-cropped copy to
 * activity.bitmapList. It then sends message 2 to removeHandler whether or not the decode
 * succeeded.
 */
package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.robot.ihardy.ui.BitmapCropper;

class ImageDecodeTask implements Runnable {

	final AppealActivity activity;
	final String path;

	ImageDecodeTask(AppealActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		// 设置压缩后图片的属性

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;

		// 只压缩多了的边
		int scale = (width >= height) ? width / activity.screenWidth : height
				/ activity.screenHeight;

		if (scale < 1)
			scale = 3;

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		opts.inPurgeable = true;

		Bitmap b = BitmapFactory.decodeFile(path, opts);

		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();
			activity.saveBitmap(b);

			// 裁剪图片
			Bitmap bitmap = BitmapCropper.cropSquare(b, width, height);
			// The original is recycled only after cropSquare has produced its copy from it.
			if (!b.isRecycled())
				b.recycle();
			activity.bitmapList.add(bitmap);
		}
		activity.removeHandler.sendEmptyMessage(2);
	}
}
