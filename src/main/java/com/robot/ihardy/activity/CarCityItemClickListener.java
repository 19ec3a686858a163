/*
 * On a city tap, stores the chosen name on CarCityActivity, opens AddCarActivity with the car
 * extras, and closes the city page.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.robot.ihardy.R;

class CarCityItemClickListener implements OnClickListener {
	final CarCityAdapter adapter;
	final int position;
	
	CarCityItemClickListener(CarCityAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.carCity = adapter.items[position];

		Intent intent = new Intent(adapter.activity, AddCarActivity.class);
		Bundle bundle = new Bundle();
		adapter.activity.putCarExtras(bundle);
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
		// finish is called after startActivity, so the city page leaves the back stack and Back
		// from the add-car page does not return to it; the transition override then applies to
		// this switch.
		adapter.activity.finish();
		adapter.activity.overridePendingTransition(R.anim.entry_in, R.anim.entry_out);
	}
}
