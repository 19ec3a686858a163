/*
 * Photo grid for one folder. The photos and folder name come from the intent, falling back to an
 * empty list and a placeholder title, and the done button shows how many photos are selected out
 * of maxSize. Pressing done opens AppealActivity with flag 1 and the selected photos, then
 * finishes this screen.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.PhotoAdapter;
import com.robot.ihardy.ui.ActivityCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends BaseActivity implements
		OnClickListener {
	private GridView photoGrid;
	Button doneButton;
	PhotoAdapter photoAdapter;
	List photos = new ArrayList();
	/**
	 * Collection of chosen photos; only its values are sent on, so the keys never leave this
	 * screen.
	 */
	public HashMap selectedPhotos = new HashMap();
	private TextView bucketNameView;
	private String bucketName;
	String userId;
	private RelativeLayout bucketPickLayout;
	int maxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_image_grid);
		photoGrid = (GridView) this.findViewById(R.id.gridview);
		doneButton = (Button) this.findViewById(R.id.image_grid_done_btn);
		bucketNameView=(TextView) this.findViewById(R.id.bucket_name);
		ActivityCollector.getInstance().addActivity(this);
		bucketPickLayout = (RelativeLayout) this.findViewById(R.id.image_bucket_pick_layout);
		photos = (List) this.getIntent().getSerializableExtra("photos");
		userId = this.getIntent().getStringExtra("user_id");
		// A missing photos extra yields an empty grid rather than a null list in the adapter.
		if (photos == null) {
			photos = new ArrayList();
		}
		bucketName=this.getIntent().getStringExtra("bucket_name");
		if(TextUtils.isEmpty(bucketName))
		{
			bucketName="请选择";
		}
		maxSize=this.getIntent().getIntExtra("avaliable_size", 8);
		bucketPickLayout.setOnClickListener(new BucketPickClickListener(this));
		bucketNameView.setText(bucketName);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoAdapter = new PhotoAdapter(this, photos);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
		// The label reflects the count at creation, for example "完成(0/8)" with nothing selected
		// and the default limit.
		doneButton.setText("完成" + "(" + selectedPhotos.size() + "/"
				+ maxSize + ")");
		doneButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_grid_done_btn:
			Intent intent = new Intent(this,AppealActivity.class);
			// Flag 1 marks arrival from this grid; ImageZoomActivity sends 2 for its own return.
			intent.putExtra("intent_falg",1);
			// The values are copied into an ArrayList so the extra is Serializable.
			intent.putExtra("photos", new ArrayList(selectedPhotos.values()));
			startActivity(intent);
			this.finish();
			break;

		default:
			break;
		}

	}

}
