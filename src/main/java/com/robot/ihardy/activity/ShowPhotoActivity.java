/*
 * Full-screen photo viewer that takes a list of photo paths and a starting index from the
 * launching intent. It pages through the photos in a HackyViewPager backed by PhotoPagerAdapter
 * and shows a page indicator, and page changes go to PhotoPageChangeListener.
 */
package com.robot.ihardy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.photo.HackyViewPager;
import com.robot.ihardy.ui.ActivityCollector;

import java.util.ArrayList;

/**
 * @Descrip 查看图片
 */
public class ShowPhotoActivity extends FragmentActivity{
	
	private ArrayList photoPaths;
	HackyViewPager photoPager;
	TextView pageIndicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showcase);
		ActivityCollector.getInstance().addActivity(this);
		photoPager = (HackyViewPager) findViewById(R.id.photo_pager);
		pageIndicator = (TextView) findViewById(R.id.page_indicator);
		photoPaths = this.getIntent().getStringArrayListExtra("photo_path");
		// getExtras() must be non-null, so callers must put extras on the intent;
		// getStringArrayListExtra returns null when the photo_path extra is absent.
		int initPosition = this.getIntent().getExtras().getInt("photo_position");
		PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(ShowPhotoActivity.this,
				this.getSupportFragmentManager(), photoPaths);
		photoPager.setAdapter(pagerAdapter);
		// The indicator always starts at page 1 of the adapter's count, for example 1 of 5 for
		// five paths, whatever the start position is.
		CharSequence text = getString(R.string.viewpager_indicator, 1, photoPager.getAdapter().getCount());
		pageIndicator.setText(text);
		photoPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		// When the activity is recreated, a position saved under STATE_POSITION overrides the
		// index from the intent.
		if(savedInstanceState != null){
			initPosition = savedInstanceState.getInt("STATE_POSITION");
		}
		photoPager.setCurrentItem(initPosition);
	}
}
