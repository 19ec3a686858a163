/*
 * Builds the letter list on the plate page. There is one row per entry of items, labelled with
 * that entry and sized to the activity's itemHeight. Rows are reused through a CarPlateViewHolder
 * in the view tag, and each row gets a CarPlateItemClickListener holding its text.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

class CarPlateAdapter extends BaseAdapter {
	final CarPlateActivity activity;
	private String[] items;

	public CarPlateAdapter(CarPlateActivity activity, String[] items) {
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

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarPlateViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.car_letter, null);
			holder = new CarPlateViewHolder(this);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.letter_container);
			holder.label = (TextView) convertView.findViewById(R.id.letter_text);
			// The label height is set only when a row is first inflated; recycled rows already
			// carry it from that first pass.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.label
					.getLayoutParams();
			params.height = activity.itemHeight;
			holder.label.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (CarPlateViewHolder) convertView.getTag();
		}

		// The same text is shown on the row and passed to the listener as its lookup key into
		// letterIndex.
		String name = items[position].toString();
		holder.label.setText(name);
		holder.container.setOnClickListener(new CarPlateItemClickListener(
				this, name));
		return convertView;
	}
}
