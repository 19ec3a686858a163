/*
 * Receives the progress of the launch ad picture download. Only a completed download has an
 * effect: its bitmap is passed with the ad text and url to the activity's saveAd. Start and
 * failure are only logged, and a cancel does nothing.
 */
package com.robot.ihardy.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

//欢迎页面图片下载完成处理器
class WelcomeImageLoadListener implements ImageLoadingListener {
	final WelcomeAdHandler parent;
	final String content;
	final String url;

	WelcomeImageLoadListener(WelcomeAdHandler parent, String content, String url) {
		this.parent = parent;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onLoadingStarted(String uri, View view) {
		Log.v("---图片下载---", "开始下载");
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap b) {
		//保存启动广告信息
		Log.v("---图片下载---", "下载成功---" + uri);
		parent.activity.saveAd(b, content, url);
	}

	@Override
	public void onLoadingCancelled(String uri, View view) {
		//取消加载时不做处理
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason fail) {
		//下载失败仅记录日志
		Log.v("---图片下载---", "下载失败");
	}
}
