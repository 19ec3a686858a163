/*
 * Shows provinces from a JSON array, one row per object labelled with its region_name, using the
 * city row layout. Rows are recycled through a CarProvinceViewHolder in the view tag. Each row
 * gets a CarProvinceItemClickListener that holds its JSON object.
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

class CarProvinceAdapter extends BaseAdapter {

	final CarProvinceActivity activity;
	private JSONArray items;

	public CarProvinceAdapter(CarProvinceActivity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the JSON object at the position, or null, after logging, when that entry
		// cannot be read as an object.
		JSONObject object = null;
		try {
			object = items.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarProvinceViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.city, null);
			holder = new CarProvinceViewHolder(this);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(holder);
		} else {
			holder = (CarProvinceViewHolder) convertView.getTag();
		}

		try {
			JSONObject object = items.getJSONObject(position);
			String name = object.getString("region_name");
			holder.label.setText(name);
			// The whole object, not just its name, goes to the listener, which reads region_id and
			// provinceletter from it when the row is tapped.
			holder.container.setOnClickListener(new CarProvinceItemClickListener(this,object));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
