/*
 * Calls saveStatusBarHeight on each global layout pass, a point where window measurements are
 * available.
 */
package com.robot.ihardy.activity;

import android.view.ViewTreeObserver;

class WelcomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WelcomeActivity activity;

	WelcomeLayoutListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.saveStatusBarHeight();
	}
}
