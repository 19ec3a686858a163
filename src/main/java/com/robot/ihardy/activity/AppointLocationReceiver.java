/*
 * Takes a picked location from broadcast extras, stores city, address and coordinates on the
 * appointment screen, and shows the address.
 */
package com.robot.ihardy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class AppointLocationReceiver extends BroadcastReceiver {
	final AppointActivity activity;
	
	AppointLocationReceiver(AppointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		activity.city = bundle.getString("city");
		activity.address = bundle.getString("address");
		// Bundle.getDouble yields 0.0 when a key is absent, so a missing coordinate is stored as
		// zero.
		activity.longitude = bundle.getDouble("longitude");
		activity.latitude = bundle.getDouble("latitude");
		
		activity.addressText.setText(activity.address);
	}

}
