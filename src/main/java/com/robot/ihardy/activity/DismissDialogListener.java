/*
 * Click listener that closes whatever dialog ShopActivity holds in exchangeDialog at the moment of
 * the click.
 */
package com.robot.ihardy.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ShopActivity activity;

	DismissDialogListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exchangeDialog.dismiss();
	}
}
