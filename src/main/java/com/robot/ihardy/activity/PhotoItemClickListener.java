/*
 * Toggles the tapped grid position in selectedPhotos, which is keyed by position and holds the
 * photo path, keeping the count at or below maxSize. After each change the adapter redraws the
 * check marks and the done button shows "完成(n/max)".
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.widget.AdapterView;

import com.robot.ihardy.ui.ToastUtil;

/**
 * Selects or unselects the tapped photo, up to maxSize photos, and updates the done button.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final ImageChooseActivity activity;

	PhotoItemClickListener(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectedPhotos.containsKey(position)) {
			activity.selectedPhotos.remove(position);
		} else if (activity.selectedPhotos.size() >= activity.maxSize) {
			ToastUtil.showToast(activity, "最多选择" + activity.maxSize + "张图片");
			return;
		} else {
			activity.selectedPhotos.put(position, activity.photos.get(position));
		}
		activity.photoAdapter.notifyDataSetChanged();
		activity.doneButton.setText("完成" + "(" + activity.selectedPhotos.size() + "/"
				+ activity.maxSize + ")");
	}
}
