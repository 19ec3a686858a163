/*
 * Caches one car-type row's name text and clickable container, so reused rows skip view lookups.
 */
package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class CarTypeViewHolder {
	
	final CarTypeAdapter adapter;
	TextView nameView;
	RelativeLayout container;
	
	CarTypeViewHolder(final CarTypeAdapter adapter) {
		this.adapter = adapter;
	}

}
