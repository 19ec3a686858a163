/*
 * Gives ShowPhotoActivity's ViewPager one ImageDetailFragment per photo URL; the state pager
 * adapter can destroy off-screen fragments and rebuild them from the URL list.
 */
package com.robot.ihardy.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.robot.ihardy.photo.ImageDetailFragment;

import java.util.ArrayList;

class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	final ShowPhotoActivity activity;
	private ArrayList photoUrls;

	public PhotoPagerAdapter(ShowPhotoActivity activity, FragmentManager fm, ArrayList photoUrls) {
		super(fm);
		this.activity = activity;
		this.photoUrls = photoUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of throwing.
		return photoUrls == null ? 0 : photoUrls.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each list element must be a String, or this cast throws.
		String url = (String) photoUrls.get(position);
		return ImageDetailFragment.newInstance(url);
	}

}
