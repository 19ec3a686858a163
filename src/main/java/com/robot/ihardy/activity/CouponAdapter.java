/*
 * Builds each coupon row as a plain TextView in code, reusing a recycled one when given, and fills
 * it from the JSONObject at that position of coupons.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's coupons in the coupon popup, one line each with name and value.
 */
class CouponAdapter extends BaseAdapter {
	final PayActivity activity;
	private JSONArray coupons;

	CouponAdapter(PayActivity activity, JSONArray coupons) {
		this.activity = activity;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns TextViews as rows.
		TextView row = convertView == null ? new TextView(activity) : (TextView) convertView;
		row.setPadding(20, 20, 20, 20);
		try {
			JSONObject coupon = coupons.getJSONObject(position);
			// The text is the name, two spaces, the value as AppUtils.formatDecimal returns it,
			// then 元.
			row.setText(coupon.getString("name") + "  " + AppUtils.formatDecimal(coupon.getString("value")) + "元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return row;
	}
}
