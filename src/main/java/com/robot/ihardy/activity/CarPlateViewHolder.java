/*
 * Holds the container and label of one letter row, stored in the row tag for reuse.
 */
package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class CarPlateViewHolder {
	RelativeLayout container;
	TextView label;

	final CarPlateAdapter adapter;

	CarPlateViewHolder(CarPlateAdapter adapter) {
		this.adapter = adapter;
	}
}
