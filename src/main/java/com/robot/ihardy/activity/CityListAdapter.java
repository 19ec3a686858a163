/*
 * Adapts the JSONArray of city objects held in cities, reading its length and entries on each
 * call, and shows each row's "city" text.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.robot.ihardy.R;

import org.json.JSONArray;

/**
 * Secondary cities in the pick dialog; a tap shows the city and closes the dialog.
 */
class CityListAdapter extends BaseAdapter {

	final ApplyActivity activity;
	JSONArray cities;

	CityListAdapter(ApplyActivity activity, JSONArray cities) {
		this.activity = activity;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.length();
	}

	@Override
	public Object getItem(int position) {
		return cities.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and reused; only the label and the listener are set on each
			// bind.
			convertView = activity.getLayoutInflater().inflate(R.layout.city, null);
		}
		final String city = cities.optJSONObject(position).optString("city");
		((TextView) convertView.findViewById(R.id.label)).setText(city);
		// A new listener is set on every bind, so a reused row picks the city of its current
		// position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.secondCityView.setText(city);
				activity.cityDialog.dismiss();
			}
		});
		return convertView;
	}

}
