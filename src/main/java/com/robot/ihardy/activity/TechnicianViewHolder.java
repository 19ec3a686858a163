/*
 * Holds the seven views of one technician cell so TechnicianListAdapter can rebind a recycled cell
 * without looking them up again.
 */
package com.robot.ihardy.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TechnicianViewHolder {
	final TechnicianListAdapter adapter;

	TechnicianViewHolder(TechnicianListAdapter adapter) {
		this.adapter = adapter;
	}

	//列表项异步ImageView
	ImageView avatar;
	//列表项根视图
	LinearLayout layout;
	//显示技师名字
	TextView name;
	//显示技师状态
	TextView status;
	//显示技师等待数量
	TextView queueLabel;
	//距离
	TextView distanceLabel;
	//预约按钮
	Button appointButton;
}
