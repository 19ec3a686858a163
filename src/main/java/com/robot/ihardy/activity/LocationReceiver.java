/*
 * Stores a location broadcast's city, address, coordinates and search position on the main screen,
 * then requests the order list and checks the region.
 */
package com.robot.ihardy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class LocationReceiver extends BroadcastReceiver
{

	final MainActivity activity;

	LocationReceiver(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		String city = bundle.getString("city");
		// searchWay becomes 0 only when a non-empty city was already known and equals the new one.
		// A first fix or a changed city gives 1, and ServiceInfoHandler reads this to decide
		// whether to show weather.
		if (activity.city != null && !activity.city.equals("") && activity.city.equals(city))
			activity.searchWay = "0";
		else
			activity.searchWay = "1";
		activity.city = city;
		activity.address = bundle.getString("address");
		activity.longitude = bundle.getDouble("longitude");
		activity.latitude = bundle.getDouble("latitude");
		activity.addressText.setText(activity.address);
		activity.searchPosition = bundle.getString("ser_poi");
		// The address bar is shown again only before a manual location has been set.
		if (!activity.manualLocation)
			activity.addressLayout.setVisibility(View.VISIBLE);
		activity.requestOrderList();
		activity.checkRegion();
	}
}
