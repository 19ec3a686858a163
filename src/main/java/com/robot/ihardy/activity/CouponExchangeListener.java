/*
 * Per-row click listener made by ShopCouponAdapter; it keeps one coupon's points, formatted price
 * and id from bind time and hands them to ShopActivity's exchange dialog.
 */
package com.robot.ihardy.activity;

import android.view.View;

class CouponExchangeListener implements View.OnClickListener {
	final ShopCouponAdapter adapter;
	final String point;
	final String price;
	final String couponId;

	CouponExchangeListener(ShopCouponAdapter adapter, String point, String price, String couponId) {
		this.adapter = adapter;
		this.point = point;
		this.price = price;
		this.couponId = couponId;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showExchangeDialog(point, price, couponId);
	}
}
