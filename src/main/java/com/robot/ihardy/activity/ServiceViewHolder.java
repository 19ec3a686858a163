/*
 * Caches one service row's views so the adapter can rebind a recycled row without looking them up
 * again.
 */
package com.robot.ihardy.activity;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ServiceViewHolder {
	final ServiceListAdapter adapter;
	TextView nameText;
	TextView priceText;
	RelativeLayout container;
	CheckBox checkBox;
	ServiceViewHolder(ServiceListAdapter adapter) {
		this.adapter = adapter;
	}
}
