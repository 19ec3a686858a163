/*
 * Lists exchangeable coupons from a JSON array for ShopActivity. getView reuses rows through a
 * ShopCouponViewHolder kept in the view tag, fills value, description and points from each coupon
 * object, and gives the row's button a CouponExchangeListener holding that coupon's points,
 * formatted value and id.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopCouponAdapter extends BaseAdapter {
	final ShopActivity activity;
	private JSONArray coupons;

	public ShopCouponAdapter(ShopActivity activity, JSONArray coupons) {
		this.activity = activity;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// The array must be non-null; there is no null check here.
		return coupons.length();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; coupons are read by position from the array.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCouponViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder in its tag.
		if (convertView == null) {
			holder = new ShopCouponViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.coupon_item_2, null);
			holder.valueText = (TextView) convertView.findViewById(R.id.coupon_value);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.coupon_description);
			holder.pointsText = (TextView) convertView.findViewById(R.id.coupon_points);
			holder.exchangeButton = (Button) convertView.findViewById(R.id.exchange);
			convertView.setTag(holder);

		} else {
			holder = (ShopCouponViewHolder) convertView.getTag();
		}

		try {
			JSONObject coupon = coupons.getJSONObject(position);
			// The same formatted value fills the label and the description, and is passed on as
			// the dialog's price.
			String value = AppUtils.formatDecimal(coupon.getString("value"));
			holder.valueText.setText(value);
			holder.descriptionText.setText(value + "元普洗代金券");
			holder.pointsText.setText(coupon.getString("point") + " 积分");

			String points = coupon.getString("point");
			String couponId = coupon.getString("id");
			String price = AppUtils.formatDecimal(coupon.getString("value"));
			// A new listener is set on every bind, so a recycled row's button always carries the
			// coupon at the current position, not the one it first showed.
			holder.exchangeButton.setOnClickListener(new CouponExchangeListener(this, points, price, couponId));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
