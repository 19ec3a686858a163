/*
 * Click listener bound to PayActivity; a click dismisses its couponPopup and does nothing else.
 */
package com.robot.ihardy.activity;

import android.view.View;

/**
 * Closes the coupon popup.
 */
class PayDismissListener implements View.OnClickListener {

	final PayActivity activity;

	PayDismissListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.couponPopup.dismiss();
	}
}
