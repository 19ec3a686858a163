/*
 * Opens the map for a technician row, passing the row's JSON as tec_map and "tec_dis" as
 * activity_flag. A click on a row whose favor is "1" does nothing. favor must be non-null, because
 * equals is called on it.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class MapClickListener implements View.OnClickListener {
	final TechnicianListAdapter adapter;
	final String favor;
	final JSONObject info;

	MapClickListener(TechnicianListAdapter adapter, String favor, JSONObject info) {
		this.adapter = adapter;
		this.favor = favor;
		this.info = info;
	}

	/**
	 * 打开地图查看技师位置
	 */
	@Override
	public void onClick(View v) {
		if(!favor.equals("1")) {
			//打开地图页面查看车主与技师位置
			Intent intent = new Intent(adapter.activity, MapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tec_map", info.toString());
			bundle.putString("activity_flag", "tec_dis");
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		}
	}
}
