package com.robot.ihardy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.ImageBucketChooseActivity;
import com.robot.ihardy.b.ImageBucket;

import java.util.List;

/**
 * Picture folders: the first picture, the name with the count, and a mark on the picked one.
 */
public class BucketAdapter extends BaseAdapter {
	final ImageBucketChooseActivity activity;
	private List buckets;

	public BucketAdapter(ImageBucketChooseActivity activity, List buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_bucket, null);
		}
		ImageBucket bucket = (ImageBucket) buckets.get(position);
		// get(0) needs at least one path; ImageBucketHelper creates a bucket only while adding its
		// first path, so its buckets always have one.
		ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0),
				(ImageView) convertView.findViewById(R.id.bucket_cover));
		((TextView) convertView.findViewById(R.id.bucket_title)).setText(bucket.bucketName + "(" + bucket.count + ")");
		// Visibility is set both ways so a recycled row never keeps another folder's mark.
		convertView.findViewById(R.id.bucket_check).setVisibility(bucket.selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
