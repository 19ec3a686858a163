/*
 * Holds the four child views of one coupon row so ShopCouponAdapter looks them up only once per
 * inflated view.
 */
package com.robot.ihardy.activity;

import android.widget.Button;
import android.widget.TextView;

class ShopCouponViewHolder {
	final ShopCouponAdapter adapter;
	TextView valueText;
	TextView descriptionText;
	TextView pointsText;
	Button exchangeButton;

	ShopCouponViewHolder(ShopCouponAdapter adapter) {
		this.adapter = adapter;
	}
}
