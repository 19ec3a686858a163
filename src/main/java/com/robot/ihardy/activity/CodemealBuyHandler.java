/*
 * Reacts to a purchase result from the payment popup. A what of 2 shows a purchase-success toast
 * and leaves the page; every other message is ignored.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.ToastUtil;

class CodemealBuyHandler extends Handler {
	
	final CodemealActivity activity;

	CodemealBuyHandler(final CodemealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 2:
			ToastUtil.showToast(activity, "购买成功");
			activity.exitPage();
			break;
		default:
		}
	}

}
