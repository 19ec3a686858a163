/*
 * Saves the current search text on the map screen, then in mode 2 searches for the tapped text,
 * and in mode 1 returns the saved record at that position as the address result.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.model.OrderInfo;

class SuggestionClickListener
	implements android.view.View.OnClickListener
{

	final SuggestionAdapter adapter;
	final String text;
	final int position;

	SuggestionClickListener(SuggestionAdapter adapter, String text, int position)
	{
		this.adapter = adapter;
		this.text = text;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		adapter.activity.poiExtra = adapter.activity.searchInput.getText().toString();
		if (adapter.mode == 2)
			adapter.activity.searchPoi(text);
		else
		if (adapter.mode == 1)
		{
			OrderInfo orderinfo = (OrderInfo) adapter.activity.tipItems.get(position);
			// The record's id and name hold longitude and latitude as numeric strings; its url and
			// token hold the city and the address.
			adapter.activity.currentLng = Double.parseDouble(orderinfo.getId());
			adapter.activity.currentLat = Double.parseDouble(orderinfo.getName());
			adapter.activity.city = orderinfo.getUrl();
			adapter.activity.address = orderinfo.getToken();
			adapter.activity.returnAddressResult();
		}
	}
}
