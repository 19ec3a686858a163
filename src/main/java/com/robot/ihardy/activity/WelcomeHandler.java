/*
 * Keeps a reference to the welcome activity and overrides no message handling.
 */
package com.robot.ihardy.activity;

import android.os.Handler;

class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}
}
