/*
 * Broadcast receiver that copies a chosen car's seat type, brand, series, plate parts and image
 * URL from the intent extras onto the main screen. It then shows the plate and brand text, loads
 * the brand image, and filters the held service list again.
 */
package com.robot.ihardy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class CarInfoReceiver extends BroadcastReceiver
{

	final MainActivity activity;

	CarInfoReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// An intent without extras is ignored, so the previously shown car stays in place.
		if (bundle != null)
		{
			// The car object is read from the user cache for the current user, not from the
			// broadcast extras.
			activity.carJson = activity.userCache.getCar(activity.userId);
			activity.serviceType = bundle.getString("car_seat");
			activity.carBrand = bundle.getString("car_brand");
			activity.carSerial = bundle.getString("car_serial");
			activity.carProvince = bundle.getString("car_province");
			activity.carProvinceLetter = bundle.getString("car_letter");
			activity.carSn = bundle.getString("car_sn");
			activity.carBrandPic = bundle.getString("car_img");
			activity.carPlateText.setText(activity.carProvince + " " + activity.carProvinceLetter + activity.carSn + " "
					+ activity.carBrand + activity.carSerial);
			activity.imageLoader.displayImage(activity.carBrandPic, activity.carBrandImage, activity.carBrandOptions);
			// Filtering waits until a service list has arrived that holds at least one entry.
			if (activity.serviceArray != null && activity.serviceArray.length() > 0)
				activity.filterServices(activity.serviceArray);
		}
	}
}
