/*
 * On a province tap, stores its region_id and provinceletter on CarProvinceActivity, then opens
 * CarCityActivity with the car extras and a right push animation.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarProvinceItemClickListener implements OnClickListener {
	final CarProvinceAdapter adapter;
	final JSONObject object;
	
	CarProvinceItemClickListener(CarProvinceAdapter adapter,JSONObject object){
		this.adapter = adapter;
		this.object = object;
	}
	@Override
	public void onClick(View v) {
		// All steps sit in one try, so if either key is missing the error is logged and the city
		// page does not open. Both fields are written before putCarExtras builds the bundle.
		try {
			adapter.activity.provinceId = object.getString("region_id");
			adapter.activity.carProvince = object.getString("provinceletter");
			Intent intent = new Intent(adapter.activity, CarCityActivity.class);
			Bundle bundle = new Bundle();
			adapter.activity.putCarExtras(bundle);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
			adapter.activity.overridePendingTransition(R.anim.right_push_in,R.anim.right_push_out);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
