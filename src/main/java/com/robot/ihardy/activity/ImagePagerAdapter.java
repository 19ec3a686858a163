package com.robot.ihardy.activity;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per photo path; removeItem drops a page so that the pager can show the rest.
 */
class ImagePagerAdapter extends PagerAdapter {

	final ImageZoomActivity activity;
	private List<ImageView> pages = new ArrayList<ImageView>();

	ImagePagerAdapter(ImageZoomActivity activity, List photos) {
		this.activity = activity;
		for (Object photo : photos) {
			ImageView page = new ImageView(activity);
			// Every photo is decoded here, all at once; a file that cannot be decoded leaves a
			// blank page.
			page.setImageBitmap(BitmapFactory.decodeFile((String) photo));
			pages.add(page);
		}
	}

	/**
	 * Out-of-range positions are ignored; the pager sees the change only after
	 * notifyDataSetChanged.
	 */
	void removeItem(int position) {
		if (position < pages.size()) {
			pages.remove(position);
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// Pages are rebuilt after a removal instead of keeping the removed one.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
