/*
 * Handles the launch ad reply. When what is 2 and return is "2", it reads the content, the picture
 * address and the target url. It then loads the picture with a WelcomeImageLoadListener, which
 * saves the ad once the image arrives. Other replies and parse errors are ignored.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class WelcomeAdHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeAdHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	//启动广告信息加载消息
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				//处理获取数据
				String jsonString = (String)msg.obj;
				JSONObject obj;
				try {
					obj = new JSONObject(jsonString);
					String state = obj.getString("return");
					if(state.equals("2")) {
						String content = obj.getString("content");
						String pic = obj.getString("pic");
						String url = obj.getString("url");
						//下载图片处理
						activity.imageLoader.loadImage(pic, new WelcomeImageLoadListener(this, content, url));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}
}
