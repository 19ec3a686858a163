/*
 * Caches the two views of a car type row so the adapter can reuse them when a row view is
 * recycled.
 */
package com.robot.ihardy.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

//车型列表项类
class AddCarViewHolder {
	final AddCarAdapter adapter;

	AddCarViewHolder(AddCarAdapter adapter) {
		this.adapter = adapter;
	}

	//车型项容器
	RelativeLayout container;
	//车型名字显示
	TextView nameView;
}
