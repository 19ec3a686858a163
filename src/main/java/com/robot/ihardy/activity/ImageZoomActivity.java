/*
 * Full-screen pager over the photos passed in, starting at the given position, with an index label
 * that follows swipes. Deleting removes the current photo from the list and the adapter; deleting
 * the only remaining photo empties the list and leaves at once. The back button, system back and
 * that final delete all go through showAppealPage, which sends the remaining list to
 * AppealActivity with flag 2 and finishes.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片，删除图片
 *
 */
public class ImageZoomActivity extends Activity implements OnClickListener {
	List photos = new ArrayList();
	/**
	 * Zero-based index of the shown photo, updated by onPageSelected; the label shows it
	 * one-based, so index 0 of 3 appears as "1/3".
	 */
	int position;
	private RelativeLayout backLayout;
	TextView indexView;
	private Button deleteButton;
	private ViewPager pager;
	private ImagePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		backLayout = (RelativeLayout) this
				.findViewById(R.id.image_zoom_back_btn);
		indexView = (TextView) this.findViewById(R.id.image_zoom_index);
		deleteButton = (Button) this.findViewById(R.id.appeal_image_delete_btn);
		pager = (ViewPager) this.findViewById(R.id.pager);
		position = this.getIntent().getIntExtra("position", 0);
		photos = (List) this.getIntent().getSerializableExtra("photos");
		indexView.setText((position + 1) + "/" + photos.size());
		ActivityCollector.getInstance().addActivity(this);
		pager.setOnPageChangeListener(pageChangeListener);
		pagerAdapter = new ImagePagerAdapter(this, photos);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		backLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 跳转到申诉页面
	 * 
	 */
	private void showAppealPage() {
		Intent intent = new Intent(this, AppealActivity.class);
		intent.putExtra("intent_falg", 2);
		intent.putExtra("photos", (Serializable) photos);
		startActivity(intent);
		this.finish();
	}

	/**
	 * button点击事件监听
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回申诉页面
		case R.id.image_zoom_back_btn:
			showAppealPage();
			break;
		// 删除图片
		case R.id.appeal_image_delete_btn:
			// With a single photo left, the list is cleared and the screen leaves immediately, so
			// the pager is never shown empty.
			if (photos.size() == 1) {
				photos.clear();
				showAppealPage();
				return;
			}
			// Removes only when position lies within the list: position 2 with 3 photos removes
			// the third.
			if ((position + 1) <= photos.size()) {
				photos.remove(position);
			}
			pager.removeAllViews();
			pagerAdapter.removeItem(position);
			pagerAdapter.notifyDataSetChanged();
			// position stays the same, so the label now counts against the smaller list, and "2/3"
			// becomes "2/2".
			indexView.setText((position + 1) + "/" + photos.size());
			break;
		default:
			break;
		}
	}

	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// The current list is handed to AppealActivity before the default back handling runs.
		this.showAppealPage();
		super.onBackPressed();
	}

	/**
	 * 页面滑动监听
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int pos) {
		}

		@Override
		public void onPageScrolled(int pos, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			position = pos;
			ImageZoomActivity.this.indexView.setText((position + 1) + "/"
					+ photos.size());
		}

	};

}
