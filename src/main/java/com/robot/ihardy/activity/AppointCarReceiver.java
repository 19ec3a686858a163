/*
 * Receives the chosen car as broadcast extras, copies its fields into the appointment screen and
 * shows them in the car text.
 */
package com.robot.ihardy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AppointCarReceiver extends BroadcastReceiver {
	final AppointActivity activity;
	
	AppointCarReceiver(AppointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		String serviceType = bundle.getString("car_seat");
		// Compared before the field is overwritten below, so the service list is reloaded only
		// when the seat type actually changes.
		if (!serviceType.equals(activity.serviceType))
			activity.loadServices(serviceType);
		
		activity.serviceType = serviceType;
		activity.carId = bundle.getString("car_id");
		activity.carBrand = bundle.getString("car_brand");
		activity.carSerial = bundle.getString("car_serial");
		activity.province = bundle.getString("car_province");
		activity.provinceLetter = bundle.getString("car_letter");
		activity.plateNumber = bundle.getString("car_sn");
		
		// Province, a space, then letter and number run together, then a space and brand and
		// series, so P, A, 12345, B, S gives "P A12345 BS".
		activity.carText.setText(activity.province + " " + activity.provinceLetter + activity.plateNumber + " " + activity.carBrand
				+ activity.carSerial);
	}

}
