/*
 * Watches content changes and calls the activity's autoFillCode on each one, with callbacks
 * delivered through the handler given to the constructor.
 */
package com.robot.ihardy.activity;

import android.database.ContentObserver;
import android.os.Handler;

class SmsCodeObserver extends ContentObserver {

	final RegisterCode activity;
	public SmsCodeObserver(RegisterCode activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Each change, self-caused or not, triggers a refill.
		super.onChange(selfChange);
		// 更新验证码
		activity.autoFillCode();
	}
}
