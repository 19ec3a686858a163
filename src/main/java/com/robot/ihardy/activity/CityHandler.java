package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the secondary-city request: keeps the list and shows the first city, or shows the
 * retry tip.
 */
class CityHandler extends Handler {

	final ApplyActivity activity;

	CityHandler(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed on every reply.
		activity.loadingDialog.dismiss();
		if (msg.what == 2) {
			try {
				JSONObject jsonObj = new JSONObject((String) msg.obj);
				if (jsonObj.getString("return").equals("2")) {
					// Stored before setDefaultSecondCity, which shows the first entry of this
					// list.
					activity.cityList = jsonObj.getJSONArray("row");
					activity.setDefaultSecondCity();
					activity.cityLayout.setVisibility(View.VISIBLE);
					// Skips the retry tip.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 获取失败，显示可点击重试的提示
		activity.tipView.setVisibility(View.VISIBLE);
	}

}
