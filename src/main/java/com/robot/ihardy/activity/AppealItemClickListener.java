/*
 * Handles taps in the appeal image grid. Only positions below 8 act: the position equal to the
 * count of image names opens the camera, and any other position is passed to removeImage. Example:
 * with 3 names, tapping 3 opens the camera and tapping 1 removes that image.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.widget.AdapterView;

// 点击图片事件监听器
class AppealItemClickListener implements AdapterView.OnItemClickListener {

	final AppealActivity activity;

	AppealItemClickListener(AppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.imageNameList.size() && position < 8) {
			// 选择图片
			activity.openCamera();
		} else if (position != activity.imageNameList.size() && position < 8) {
			// 移除图片
			activity.removeImage(position);
		}
	}
}
