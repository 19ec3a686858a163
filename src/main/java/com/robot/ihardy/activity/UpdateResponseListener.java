/*
 * Receives the result of the update check started from SetActivity and closes its loading dialog.
 * Status 0 shows the update agent's dialog with the returned info, 3 shows a timeout toast and 1
 * says the app is up to date.
 */
package com.robot.ihardy.activity;

import com.robot.ihardy.ui.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
	final SetActivity activity;

	UpdateResponseListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		activity.loadingDialog.dismiss();
		switch (updateStatus) {
		case 0:
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 3:
			ToastUtil.showToast(activity, "超时");
			break;
		case 1:
			ToastUtil.showToast(activity, "已是最新版本");
			break;
		// Any other status just closes the dialog, with no message.
		default:
			break;
		}

	}
}
