/*
 * Caches the views of one brand row, stored in the row's tag, so a recycled row is refilled
 * without new findViewById lookups.
 */
package com.robot.ihardy.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CarBrandViewHolder {
	RelativeLayout container;
	TextView letterLabel;
	TextView brandName;
	ImageView logo;
	final CarBrandAdapter adapter;

	CarBrandViewHolder(CarBrandAdapter adapter) {
		this.adapter = adapter;
	}
}
