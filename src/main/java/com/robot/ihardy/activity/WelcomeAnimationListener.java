/*
 * Moves on to the main screen when the welcome animation ends; the start and repeat events need no
 * action.
 */
package com.robot.ihardy.activity;

import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {
	final WelcomeActivity activity;

	WelcomeAnimationListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	/**
	 * 启动动画结束后进入主界面
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		//进入主界面
		activity.goToMain();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
