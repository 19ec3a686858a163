/*
 * Makes the screen's back button act like the system back key by calling onBackPressed.
 */
package com.robot.ihardy.activity;

import android.view.View;

class UpdatePasswordBackListener implements View.OnClickListener {
	final UpdatePassword activity;

	UpdatePasswordBackListener(UpdatePassword activity) {
		this.activity = activity;
	}

	/**
	 * 返回按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
