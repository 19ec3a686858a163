package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
	
	final CarTypeAdapter adapter;
	TextView nameView;
	RelativeLayout container;
	
	ViewHolder(final CarTypeAdapter adapter) {
		this.adapter = adapter;
	}

}
