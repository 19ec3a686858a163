/*
 * Opens ShowPhotoActivity with the adapter's full list of photo paths and the tapped index under
 * "photo_position", then plays a zoom transition.
 */
package com.robot.ihardy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robot.ihardy.R;
import com.robot.ihardy.activity.ShowPhotoActivity;

class PhotoClickListener implements View.OnClickListener {

	final ImageLoadListener listener;

	PhotoClickListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(listener.adapter.context, ShowPhotoActivity.class);
		intent.putStringArrayListExtra("photo_path", listener.adapter.photoPaths);

		Bundle bundle = new Bundle();
		bundle.putInt("photo_position", listener.position);
		intent.putExtras(bundle);
		listener.adapter.context.startActivity(intent);

		// 应用进入动画效果
		((Activity) listener.adapter.context).overridePendingTransition(R.anim.zoom_enter,
				R.anim.zoom_exit);
	}
}
