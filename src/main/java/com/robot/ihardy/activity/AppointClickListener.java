/*
 * Starts booking the technician of one list row. Without a device serial the user is sent to login
 * instead. Otherwise the row's JSON is saved through AppointmentStore, and then AppointActivity
 * opens with a slide-in animation.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppointmentStore;

class AppointClickListener implements View.OnClickListener {
	final TechnicianListAdapter adapter;
	final JSONObject info;

	AppointClickListener(TechnicianListAdapter adapter, JSONObject info) {
		this.adapter = adapter;
		this.info = info;
	}

	/**
	 * 启动洗车预约
	 */
	@Override
	public void onClick(View v) {
		// The early return keeps a user who is not signed in from reaching the booking screen.
		if(adapter.activity.deviceSn == null || adapter.activity.deviceSn.equals("")) {
			adapter.activity.startLoginActivity(adapter.activity);
			return;
		}

		//点击按钮事件:保存要预约的技师信息
		new AppointmentStore(adapter.activity).saveTechnician(info.toString());
		//启动洗车预约
		Intent intent = new Intent(adapter.activity, AppointActivity.class);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.none);
	}
}
