/*
 * Handles the enter button on the last guide page. It stores first_start as true, commits the
 * change at once, and opens the main screen.
 */
package com.robot.ihardy.activity;

import android.view.View;

class WelcomeStartClickListener implements View.OnClickListener {
	final WelcomePagerAdapter adapter;

	WelcomeStartClickListener(WelcomePagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 启动进入应用事件处理
	 */
	@Override
	public void onClick(View v) {
		//设置不是第一次启动应用
		adapter.activity.prefsEditor.putBoolean("first_start", true);
		adapter.activity.prefsEditor.commit();
		//进入主界面
		adapter.activity.goToMain();
	}
}
