/*
 * On a background thread it names the object "user", the phone, an underscore, a compact timestamp
 * and ".jpg", and stores that name in picPath. It then starts an MD5-checked upload of photoFile
 * under that name, and run returns once the upload thread has started.
 */
package com.robot.ihardy.activity;

import com.obvivia.client.OssConfig;
import com.obvivia.client.storage.OssBucket;
import com.obvivia.client.storage.OssFile;
import com.robot.ihardy.ui.AppUtils;

/**
 * Uploads the cropped avatar to the object store; AvatarUploadCallback then submits its name.
 */
class PepAvatarUploadTask implements Runnable {

	final PepCenterActivity activity;

	PepAvatarUploadTask(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		OssConfig.initRecordDir(activity.getApplicationContext());
		OssBucket ossClient = new OssBucket("jixie");
		activity.picPath = "user" + activity.userPhone + "_" + AppUtils.formatCompactTimestamp(System.currentTimeMillis()) + ".jpg";
		OssFile file = new OssFile(ossClient, activity.picPath);
		file.enableUploadCheckMd5sum();
		file.setUploadFilePath(activity.photoFile.getPath(), "jpg");
		file.uploadInBackground(new AvatarUploadCallback(this));
	}
}
