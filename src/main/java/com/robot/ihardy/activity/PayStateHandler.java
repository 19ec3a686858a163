package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Result of the payment popup: what 2 means the booking was paid.
 */
class PayStateHandler extends Handler {

	final PayActivity activity;

	PayStateHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.onPaySuccess();
			break;
		// Every other result is ignored and the page stays as it is.
		default:
		}
	}
}
