package com.robot.ihardy.activity;

import android.widget.Button;
import android.widget.TextView;

class CouponViewHolder2 {
	final CouponAdapter2 adapter;
	TextView valueText;
	TextView descriptionText;
	TextView pointsText;
	Button exchangeButton;

	CouponViewHolder2(CouponAdapter2 adapter) {
		this.adapter = adapter;
	}
}
