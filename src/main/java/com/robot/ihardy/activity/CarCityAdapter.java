/*
 * Lists city names from a string array in rows built from the city layout, reusing rows through a
 * CarCityViewHolder in the view tag. Each row gets a CarCityItemClickListener holding its
 * position, and the listener reads the name back from items when the row is tapped.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

class CarCityAdapter extends BaseAdapter {
	final CarCityActivity activity;
	/**
	 * items is package-visible because CarCityItemClickListener indexes into it on click.
	 */
	String[] items;

	public CarCityAdapter(CarCityActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarCityViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.city, null);
			holder = new CarCityViewHolder(this);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.label = (TextView) convertView.findViewById(R.id.label);

			convertView.setTag(holder);
		} else {
			holder = (CarCityViewHolder) convertView.getTag();
		}

		String name = items[position];
		holder.label.setText(name);
		// A new listener is set on every bind, replacing the one a recycled row carried for its
		// earlier position.
		holder.container.setOnClickListener(new CarCityItemClickListener(this,position));
		return convertView;
	}

}
