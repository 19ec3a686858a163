package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;

/**
 * Choice of the sex popup: message 1 (first row) is "1", message 2 is "0".
 */
class PepSexHandler extends Handler {

	final PepCenterActivity activity;

	PepSexHandler(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what keeps the current sexCode and only redraws the icon. sexCode must already
		// be non-null.
		if (msg.what == 1)
			activity.sexCode = "1";
		else if (msg.what == 2)
			activity.sexCode = "0";
		// 图标与 updateViews 一致
		if (activity.sexCode.equals("0"))
			activity.sexIcon.setBackgroundResource(R.drawable.male_icon);
		else
			activity.sexIcon.setBackgroundResource(R.drawable.female_icon);
	}

}
