/*
 * Fetches a verified token in the background by posting the phone and sn to the token endpoint,
 * then handles the reply on the main thread. Return "10" saves the token on the app and starts
 * loadContent with it. "998" or "999" clears the stored login. Other codes, a null reply and
 * invalid JSON are ignored.
 */
package com.robot.ihardy.activity;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.ui.FileCleaner;
import com.robot.ihardy.ui.HttpUtil;
import com.robot.ihardy.ui.ResponseParser;

//获取Token的异步任务
class WelcomeTokenTask extends AsyncTask {
	final WelcomeActivity activity;
	final String phone;
	final String sn;

	WelcomeTokenTask(WelcomeActivity activity, String phone, String sn) {
		this.activity = activity;
		this.phone = phone;
		this.sn = sn;
	}

	//异步请求Token
	protected String fetchToken(String... params) {
		HttpUtil httpUtil = new HttpUtil();
		ResponseParser rp = new ResponseParser();
		
		//加载Token请求
		String accountUrl = "https://online.carwash.example/publics/Gettoken/getverifiedtoken";
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("sn", sn);
		return httpUtil.postParams(accountUrl, map);
	}
	
	//服务端获取Token返回状态处理
	protected void handleResult(String result) {
		if(result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String state = obj.getString("return");
				if(state.equals("10")) {
					//获取Token成功
					String token = obj.getJSONObject("row").getString("token");
					//保存Token
					activity.app.setToken(token);
					//开始加载内容信息
					activity.loadContent(phone, sn, token);
				} else if(state.equals("998") || state.equals("999")) {
					//账号异常，清除缓存数据
					FileCleaner fc = new FileCleaner();
					fc.clearLogin(activity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * doInBackground runs on a worker thread, which keeps the network call off the UI thread.
	 * onPostExecute runs on the UI thread, where handleResult can touch the activity.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchToken();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
}
