/*
 * On a tap it marks the folder at that position and hands its picture list, name, availableSize
 * and userId to ImageChooseActivity. It then closes the folder list.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.robot.ihardy.b.ImageBucket;

import java.io.Serializable;

/**
 * Marks the tapped folder and opens its pictures in the photo grid.
 */
class BucketItemClickListener implements AdapterView.OnItemClickListener {

	final ImageBucketChooseActivity activity;

	BucketItemClickListener(ImageBucketChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectBucket(position);
		ImageBucket bucket = (ImageBucket) activity.buckets.get(position);
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		// The list goes in as a Serializable extra, so the runtime list must be serializable.
		intent.putExtra("photos", (Serializable) bucket.imageList);
		intent.putExtra("bucket_name", bucket.bucketName);
		intent.putExtra("avaliable_size", activity.availableSize);
		intent.putExtra("user_id", activity.userId);
		activity.startActivity(intent);
		activity.finish();
	}
}
