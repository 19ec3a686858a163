/*
 * Continues an avatar change once the file transfer ends. On success it puts the picture path into
 * the activity's updater parameters and starts a background TimedPayTask that submits them; the
 * reply goes to the activity's headUploadHandler. On failure it dismisses the loading dialog and
 * shows a toast on the UI thread. All shared state lives on the activity, reached through the host
 * task.
 */
package com.robot.ihardy.activity;

import com.obvivia.client.listener.UploadTransferListener;
import com.obvivia.client.model.TransferResult;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

class AvatarUploadCallback extends UploadTransferListener {

	final PepAvatarUploadTask host;
	AvatarUploadCallback(PepAvatarUploadTask host) {
		this.host = host;
	}

	@Override
	public void onProgress(String objectKey, int progress, int totalSize) {
	}

	@Override
	public void onSuccess(String objectKey) {

		// A new map on each success, so only "pic" is sent and entries from an earlier request are
		// dropped.
		host.activity.updaterParamsMap = new HashMap<String, String>();
		host.activity.updaterParamsMap
				.put("pic", host.activity.picPath);
		System.out.println("--pic--" + host.activity.picPath);

		// 上传完成后把头像地址提交给服务器
		new Thread(new TimedPayTask(
				"https://server.example/users/Userdetail/Userheader",
						host.activity.updaterParamsMap, host.activity.userPhone, host.activity.userToken, host.activity.userState,
						host.activity.headUploadHandler)).start();

	}

	@Override
	public void onFailure(String objectKey, TransferResult result) {
		host.activity.loadingDialog.dismiss();

		// 上传线程上回调，提示回到主线程
		host.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 根据返回值判断
				if (host.activity.status != null && host.activity.status.equals("abnormal")) {
					ToastUtil.showErrorToast(host.activity);
					LoginRedirector.redirectToLogin(host.activity);
				} else {
					ToastUtil.showDefaultToast(host.activity);
				}
			}
		});
	}





};
