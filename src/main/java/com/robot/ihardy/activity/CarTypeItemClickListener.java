/*
 * Handles a tap on one car-type row. It stores the chosen type on the CarTypeActivity, opens
 * AddCarActivity with the activity's car extras, and closes the list.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class CarTypeItemClickListener implements View.OnClickListener {
	
	final CarTypeAdapter adapter;
	final JSONObject car;

	CarTypeItemClickListener(final CarTypeAdapter adapter, final JSONObject car) {
		this.adapter = adapter;
		this.car = car;
	}

	@Override
	public void onClick(View v) {
		try {
			// The model text is plateName, a space, then carserial; plateName "A" with carserial
			// "B" gives "A B".
			adapter.activity.carModel = adapter.activity.plateName + " "
					+ car.getString("carserial");
			adapter.activity.cartypeId = car.getString("id");
		} catch (JSONException e) {  e.printStackTrace();  }
		Intent intent = new Intent(adapter.activity, AddCarActivity.class);
		Bundle bundle = new Bundle();
		// Runs after the fields above are set, so the extras carry the new model and id.
		adapter.activity.putCarExtras(bundle);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		// Finishing replaces this screen with the add-car screen instead of stacking it.
		adapter.activity.finish();
		adapter.activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

}
