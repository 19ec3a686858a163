/*
 * Keeps ShowPhotoActivity's page indicator text in step with the ViewPager; only onPageSelected
 * does any work.
 */
package com.robot.ihardy.activity;

import android.support.v4.view.ViewPager;

import com.robot.ihardy.R;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowPhotoActivity activity;

	PhotoPageChangeListener(ShowPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pos) {
		// Positions start at 0 and the indicator at 1: selecting position 2 of 5 photos formats
		// viewpager_indicator with 3 and 5.
		String text = activity.getString(R.string.viewpager_indicator,
				pos + 1, activity.photoPager.getAdapter().getCount());
		activity.pageIndicator.setText(text);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
