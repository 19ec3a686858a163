/*
 * Turns a JSON array of car brands into rows showing a letter header, a logo and the brand name.
 * getView reuses rows through a CarBrandViewHolder kept in the view tag and fills each row from
 * the entry at its position. Each row also gets a CarBrandItemClickListener that holds that entry.
 * Headers appear only where the pinyin field changes, so the array is expected to be sorted by it.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarBrandAdapter extends BaseAdapter {
	final CarPlateActivity activity;
	private JSONArray items;

	public CarBrandAdapter(CarPlateActivity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null for every position; a tapped row's data reaches the activity
		// through its click listener instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarBrandViewHolder holder;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once and cached in a holder on the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.brand,
					null);

			holder = new CarBrandViewHolder(this);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.brand_container);
			holder.letterLabel = (TextView) convertView
					.findViewById(R.id.letter_label);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.brandName = (TextView) convertView
					.findViewById(R.id.brand_name);

			convertView.setTag(holder);
		} else {
			holder = (CarBrandViewHolder) convertView.getTag();
		}

		try {
			JSONObject object = items.getJSONObject(position);

			String letter = object.getString("pinyin");
			holder.letterLabel.setText(letter);

			// the letter header shows only on the first brand of each letter
			if (position == 0) {
				holder.letterLabel.setVisibility(View.VISIBLE);
			} else {
				// This compares the entry with the previous one: for pinyin A, A, B, headers show
				// at positions 0 and 2 only. Visibility is set in both branches because a recycled
				// row keeps its last state.
				if (letter.equals(items.getJSONObject(position - 1).getString(
						"pinyin"))) {
					holder.letterLabel.setVisibility(View.GONE);
				} else {
					holder.letterLabel.setVisibility(View.VISIBLE);
				}
			}

			String name = object.getString("carbrand");
			holder.brandName.setText(name);

			String url = object.getString("pic");
			if (url != null && !url.equals("")) {
				activity.imageLoader.displayImage(url,
						holder.logo, activity.displayOptions);
			}
			holder.container
					.setOnClickListener(new CarBrandItemClickListener(this,object));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
