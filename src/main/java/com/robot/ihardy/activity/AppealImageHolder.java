/*
 * Caches one grid cell's ImageView so AppealImageAdapter can reuse it through the view tag.
 */
package com.robot.ihardy.activity;

import android.widget.ImageView;

class AppealImageHolder {

	final AppealImageAdapter adapter;

	ImageView imageView;

	AppealImageHolder(AppealImageAdapter adapter) {
		this.adapter = adapter;
	}
}
