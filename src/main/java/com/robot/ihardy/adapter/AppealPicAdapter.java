/*
 * Backs a grid of photos given as url strings. getView keeps one ImageViewHolder per inflated view
 * as its tag. On every call it asks the given ImageLoader to load the url at that position. The
 * loaded result goes to an ImageLoadListener built with this adapter, the holder and the position;
 * the ImageView itself is not filled here.
 */
package com.robot.ihardy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.R;

import java.util.ArrayList;

/**
 * Grid of photos given by url; a loaded photo opens the photo viewer when tapped.
 */
public class AppealPicAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> photoPaths;
	private ImageLoader imageLoader;

	public AppealPicAdapter(ArrayList<String> photoPaths, Context context, ImageLoader imageLoader) {
		this.photoPaths = photoPaths;
		this.context = context;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_appeal_photo, null);
			// The holder is made only when a view is inflated and kept as its tag, so findViewById
			// runs once per view.
			holder = new ImageViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.appeal_photo_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// The listener gets the holder and the position, so the result of this load is tied to
		// this cell and this url.
		imageLoader.loadImage(photoPaths.get(position), new ImageLoadListener(this, holder, position));
		return convertView;
	}
}
