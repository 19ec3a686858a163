/*
 * Responds to the upload-complete message. When what is 2 it refreshes the picture grid and closes
 * the upload dialog if that dialog is still showing; other codes are ignored.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

//上传成功后的结果信息处理器
class AppealRefreshHandler extends Handler {
	final AppealActivity activity;

	AppealRefreshHandler(AppealActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理上传成功后的数据显示
	 */
	@Override
	public void handleMessage(Message m) {
		if(m.what == 2) {
			//设置显示数据
			activity.gridAdapter.notifyDataSetChanged();
			if(activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
				activity.uploadDialog.dismiss();
			}
		}
	}
}
