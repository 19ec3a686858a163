/*
 * Caches one cell's ImageView for AppealPicAdapter's view reuse.
 */
package com.robot.ihardy.adapter;

import android.widget.ImageView;

class ImageViewHolder {

	final AppealPicAdapter adapter;

	ImageView imageView;

	ImageViewHolder(AppealPicAdapter adapter) {
		this.adapter = adapter;
	}
}
