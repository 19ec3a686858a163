/*
 * Receives the map preview broadcast, copies its address, longitude and latitude extras into the
 * activity's fields, and shows the address. Bundle.getDouble reads a missing coordinate as 0.0.
 */
package com.robot.ihardy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

//地图预览位置消息接收器
class AddCarLocationReceiver extends BroadcastReceiver {
	final AddCarActivity activity;

	AddCarLocationReceiver(AddCarActivity activity) {
		this.activity = activity;
	}

	/**
	 * 成功获取地址后的显示处理
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		activity.position = bundle.getString("address");
		activity.longitude = bundle.getDouble("longitude");
		activity.latitude = bundle.getDouble("latitude");
		//显示位置
		activity.locationText.setText(activity.position);
	}
}
