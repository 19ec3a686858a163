package com.robot.ihardy.time;

import android.app.Activity;

/**
 * Screen measure for the time picker.
 */
public class TimePickerSetter {

	private Activity activity;

	public TimePickerSetter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The screen height in pixels, which the picker keeps as its size reference.
	 */
	public int getPickerView() {
		// Read anew on each call, so the value follows orientation changes.
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
