package com.robot.ihardy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.ImageChooseActivity;

import java.util.List;

/**
 * Pictures of one folder as a grid; the picked ones carry a mark.
 */
public class PhotoAdapter extends BaseAdapter {
	final ImageChooseActivity activity;
	private List photos;

	public PhotoAdapter(ImageChooseActivity activity, List photos) {
		this.activity = activity;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_photo, null);
		}
		ImageLoader.getInstance().displayImage("file://" + photos.get(position),
				(ImageView) convertView.findViewById(R.id.photo_image));
		// Set both ways so a recycled cell never keeps another position's mark;
		// notifyDataSetChanged after a tap makes this run again.
		convertView.findViewById(R.id.photo_check).setVisibility(
				activity.selectedPhotos.containsKey(position) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
