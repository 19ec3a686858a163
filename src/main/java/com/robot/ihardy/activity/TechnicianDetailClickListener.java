/*
 * Opens the technician detail screen for one row. It passes the id, the full JSON, the distance
 * and the intent_flag "tecs" as extras, then slides the new screen in from the right.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

import com.robot.ihardy.R;

//查看技师详情按钮点击事件监听器
class TechnicianDetailClickListener implements View.OnClickListener {
	final TechnicianListAdapter adapter;
	final String techId;
	final JSONObject techInfo;
	final String distance;

	TechnicianDetailClickListener(
			TechnicianListAdapter adapter,
			String techId,
			JSONObject techInfo,
			String distance
	) {
		this.adapter = adapter;
		this.techId = techId;
		this.techInfo = techInfo;
		this.distance = distance;
	}

	/**
	 * 启动技师详情页面
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, TecdetailActivity.class);
		//附上技师标记信息
		Bundle bundle = new Bundle();
		bundle.putString("tec_id", techId);
		bundle.putString("intent_flag", "tecs");
		bundle.putString("tec_info", techInfo.toString());
		// distance is the value already formatted by AppUtils.formatDecimal in the adapter, not
		// the raw server field.
		bundle.putString("tec_dis", distance);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.none);
	}
}
