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

		com.a.a.a.a_2.a(activity.getApplicationContext());
		com.a.a.a.c.a_2 ossClient = new com.a.a.a.c.a_2("jixie");

		// 逐个上传图片，出现失败即停止
		for (int i = 0; i < activity.imageNameList.size() && activity.pendingUploadCount == 0; i++) {
			com.a.a.a.c.b_2 r = new com.a.a.a.c.b_2(ossClient, activity.imageNameList.get(i));
			r.b();
			r.a(activity.imageFileList.get(i).getPath(), "png");
			r.a(new UploadListener(this));
		}
	}
}
