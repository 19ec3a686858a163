/*
 * Handles the technician list reply. When what is 2 and return is "2", it checks is_login. It then
 * splits the row array into secondItems (favor "1") and firstItems (all others) and hands both
 * lists to showLists. Any other return code or message code shows the refresh button.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class TechnicianHandler extends Handler {
	final TechnicianActivity activity;

	TechnicianHandler(TechnicianActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理服务器消息内容
	 */
	@Override
	public void handleMessage(Message msg) {
		//关闭加载动画
		activity.loadingDialog.dismiss();

		switch (msg.what) {
			case 2:
				//处理获取数据
				String jsonString = (String)msg.obj;
				JSONObject obj;
				try {
					obj = new JSONObject(jsonString);
					String state = obj.getString("return");
					if(state.equals("2")) {
						boolean isLogin = obj.getBoolean("is_login");
						// A false is_login only counts when the device has a serial; the user is
						// then sent to login and the lists are left untouched. Without a serial,
						// the results are shown anyway.
						if(!isLogin && activity.deviceSn != null && !activity.deviceSn.equals("")) {
							//账号已在别处登录
							ToastUtil.showErrorToast(activity);
							LoginRedirector.redirectToLogin(activity);
							break;
						}
						JSONArray array = obj.getJSONArray("row");

						activity.contentLayout.setVisibility(View.VISIBLE);
						activity.firstItems = new ArrayList<JSONObject>();
						activity.secondItems = new ArrayList<JSONObject>();
						// An empty row array clears dataReady but still shows the two empty lists.
						if(array.length() == 0) {
							activity.dataReady = false;
						} else {
							for(int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								if(item.getString("favor").equals("1")) {
									activity.secondItems.add(item);
								} else {
									activity.firstItems.add(item);
								}
							}
						}
						activity.showLists(activity.firstItems, activity.secondItems);
					} else {
						activity.showRefreshButton();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				//提示需要刷新
				activity.showRefreshButton();
				break;
		}
	}
}
