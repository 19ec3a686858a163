/*
 * Lists image folders taken from the shared ImageBucketHelper and lets the user pick one. The size
 * limit (default 8) and the user id arrive as intent extras, and clicks are handled by listener
 * classes that receive this activity.
 */
package com.robot.ihardy.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.BucketAdapter;
import com.robot.ihardy.b.ImageBucket;
import com.robot.ihardy.ui.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有图片文件夹列表
 *
 */
public class ImageBucketChooseActivity extends BaseActivity {

	/**
	 * ImageBucket 列表，每项保存一个文件夹中所有图片的信息
	 */
	List buckets=new ArrayList();
	private ListView bucketListView;
	BucketAdapter bucketAdapter;
	private com.robot.ihardy.d.ImageBucketHelper bucketHelper;// 单例辅助类
	int availableSize;
	private RelativeLayout bucketLayout;
	String userId;

	/**
	 * 只选中指定位置的文件夹
	 */
	void selectBucket(int position) {
		// When position is in range, exactly one bucket ends up selected; an out-of-range position
		// clears every flag. The adapter is notified afterwards so the list redraws.
		int size = buckets.size();
		for (int i = 0; i != size; i++) {
			if (i == position) {
				((ImageBucket) buckets.get(i)).selected = true;
			} else {
				((ImageBucket) buckets.get(i)).selected = false;
			}
		}
		bucketAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucket);
		bucketHelper=com.robot.ihardy.d.ImageBucketHelper.getInstance(this);
		// Replaces the initial empty list with the helper's list, which the adapter then displays.
		buckets = bucketHelper.getImageBuckets();
		availableSize=this.getIntent().getIntExtra("avaliable_size", 8);
		userId = this.getIntent().getStringExtra("user_id");
		ActivityCollector.getInstance().addActivity(this);
		bucketLayout =(RelativeLayout) this.findViewById(R.id.rl_bucket_layout);
		bucketListView =(ListView) this.findViewById(R.id.bucket_list_view);
		bucketAdapter=new BucketAdapter(this, buckets);
		bucketListView.setAdapter(bucketAdapter);
		bucketListView.setOnItemClickListener(new BucketItemClickListener(this));
		bucketLayout.setOnClickListener(new BucketLayoutClickListener(this));
	}
	

}
