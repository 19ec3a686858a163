/*
 * Feeds a list view with one row per entry of a JSON array, showing each entry's "carserial" text.
 * Rows are inflated once and reused through a CarTypeViewHolder kept in the view's tag. Each bind
 * attaches a CarTypeItemClickListener that holds that row's JSON object.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarTypeAdapter extends BaseAdapter {
	
	final CarTypeActivity activity;
	/**
	 * Entries are read by position; the row count follows its length.
	 */
	private JSONArray cars;
	
	public CarTypeAdapter(final CarTypeActivity activity, final JSONArray cars) {
		this.activity = activity;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.length();
	}

	@Override
	public Object getItem(int position) {
		// Null is returned when the entry at this position is not a JSON object.
		JSONObject obj = null;
		try {
			obj = cars.getJSONObject(position);
		} catch (JSONException e) {  e.printStackTrace();  }
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The list position serves as the item id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarTypeViewHolder viewHolder;
		// A null convertView means no recycled row, so the layout is inflated and its views cached
		// once; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.car_type_item, null);
			viewHolder = new CarTypeViewHolder(this);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.layout_car_item);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txt_car_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CarTypeViewHolder) convertView.getTag();
		}
		try {
			final JSONObject car = cars.getJSONObject(position);
			viewHolder.nameView.setText(car.getString("carserial"));
			// A new listener is set on every bind because a recycled row may have shown another
			// entry.
			viewHolder.container.setOnClickListener(new CarTypeItemClickListener(this, car));
		} catch (JSONException e) { e.printStackTrace(); }
		return convertView;
	}

}
