/*
 * Uploads each file in imageFileList to the "jixie" bucket under the matching name from
 * imageNameList. Both counters are reset first, and no new upload starts once a failure has set
 * pendingUploadCount.
 */
package com.robot.ihardy.activity;

class UploadTask implements Runnable {

	final AppealActivity activity;

	UploadTask(AppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pendingUploadCount = 0;
		activity.uploadedCount = 0;

		com.obvivia.client.OssConfig.initRecordDir(activity.getApplicationContext());
		com.obvivia.client.storage.OssBucket ossClient = new com.obvivia.client.storage.OssBucket("jixie");

		// 逐个上传图片，出现失败即停止
		for (int i = 0; i < activity.imageNameList.size() && activity.pendingUploadCount == 0; i++) {
			com.obvivia.client.storage.OssFile ossFile = new com.obvivia.client.storage.OssFile(ossClient, activity.imageNameList.get(i));
			ossFile.enableUploadCheckMd5sum();
			ossFile.setUploadFilePath(activity.imageFileList.get(i).getPath(), "png");
			ossFile.uploadInBackground(new UploadListener(this));
		}
	}
}
