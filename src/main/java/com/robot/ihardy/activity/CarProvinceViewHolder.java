/*
 * Holds the container and label of one province row, stored in the row tag for reuse.
 */
package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class CarProvinceViewHolder {
	RelativeLayout container;
	TextView label;

	final CarProvinceAdapter adapter;

	CarProvinceViewHolder(CarProvinceAdapter adapter) {
		this.adapter = adapter;
	}
}
