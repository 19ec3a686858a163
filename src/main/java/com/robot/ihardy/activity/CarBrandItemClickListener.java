/*
 * Handles a tap on a brand row. It copies the brand's id and name onto CarPlateActivity, then
 * opens CarTypeActivity with the activity's car extras and a right push animation.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarBrandItemClickListener implements OnClickListener {
	final CarBrandAdapter adapter;
	final JSONObject object;

	CarBrandItemClickListener(CarBrandAdapter adapter,JSONObject object) {
		this.adapter = adapter;
		this.object =object;
	}

	@Override
	public void onClick(View v) {
		try {
			// Both fields are written before putCarExtras builds the bundle. A missing key is only
			// logged, and the next page still opens with whatever was set.
			adapter.activity.plateId = object.getString("id");
			adapter.activity.plateName = object.getString("carbrand");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(adapter.activity, CarTypeActivity.class);
		Bundle bundle = new Bundle();
		adapter.activity.putCarExtras(bundle);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.right_push_in,R.anim.right_push_out);
	}
}
