/*
 * Holds the container and label of one city row, stored in the row tag for reuse.
 */
package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class CarCityViewHolder {
	RelativeLayout container;
	TextView label;

	final CarCityAdapter adapter;

	CarCityViewHolder(CarCityAdapter adapter) {
		this.adapter = adapter;
	}
}
