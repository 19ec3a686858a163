/*
 * Receives per-file upload results. Each success increments uploadedCount and calls
 * onAllImagesUploaded. Each failure increments pendingUploadCount, which UploadTask's loop checks
 * before starting the next file; it also dismisses the dialog and posts a toast to the UI thread.
 * When orderState equals ABNORMAL_TAG, a failure sends the user to login.
 */
package com.robot.ihardy.activity;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class UploadListener extends com.obvivia.client.listener.UploadTransferListener {

	final UploadTask task;

	UploadListener(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String key) {
		// 上传成功
		task.activity.uploadedCount++;
		task.activity.onAllImagesUploaded();
	}

	@Override
	public void onFailure(String key, com.obvivia.client.model.TransferResult result) {
		task.activity.pendingUploadCount++;
		task.activity.loadingDialog.dismiss();
		// The toast and redirect run through runOnUiThread rather than directly in this callback.
		task.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (task.activity.orderState != null
						&& task.activity.orderState.equals(AppealActivity.ABNORMAL_TAG)) {
					ToastUtil.showErrorToast(task.activity);
					LoginRedirector.redirectToLogin(task.activity);
				} else {
					ToastUtil.showDefaultToast(task.activity);
				}
			}
		});
	}

	@Override
	public void onProgress(String key, int done, int total) {
	}
}
