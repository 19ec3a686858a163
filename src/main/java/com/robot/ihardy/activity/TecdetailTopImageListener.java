package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

class TecdetailTopImageListener implements com.d.a.b.a.d_2 {
	final TecdetailActivity activity;

	TecdetailTopImageListener(TecdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
		activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage == null) {
			activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
		} else {
			AppUtils appUtils = new AppUtils();
			Bitmap c = appUtils.toCircleBitmap(loadedImage);
			activity.firstAvatar.setImageBitmap(c);
		}

	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.a_2 failReason) {
		activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}

	@Override
	public void b(String imageUri, View view) {
		activity.firstAvatar.setBackgroundResource(R.drawable.default_avatar_small);
	}
}
