/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page's key object is the View itself:
 * it is added to the container when instantiated and removed when destroyed, so isViewFromObject
 * is an identity comparison.
 */
package com.robot.ihardy.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器
 * 
 */
public class MypagerAdapter extends PagerAdapter {

	// viewPager的图形列表
	private ArrayList views;

	public MypagerAdapter(ArrayList views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returning the same View that was added is what makes the identity check in
		// isViewFromObject match.
		container.addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
