package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

class TecdetailBottomImageListener implements com.d.a.b.a.d_2 {
	final TecdetailActivity activity;

	TecdetailBottomImageListener(TecdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
		activity.secondAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null) {
			activity.secondAvatar.setBackgroundResource(R.drawable.default_avatar_small);
		} else {
			AppUtils appUtils = new AppUtils();
			Bitmap c = appUtils.toCircleBitmap(loadedImage);
			activity.secondAvatar.setImageBitmap(c);
		}

	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.a_2 failReason) {
		activity.secondAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}

	@Override
	public void b(String imageUri, View view) {
		activity.secondAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}
}
