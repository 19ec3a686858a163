/*
 * Handles the reply to the appeal detail request. Only what 2 carries a JSON string, and its
 * "return" code picks the screen. "4" shows the upload area and submit button. "2" fills in the
 * complaint text, rebuilds imagePathList from the pic_forpc entries of the pic array into a new
 * photo grid adapter, and passes the reply array to showReply. The login codes send the user to
 * login, and any other code or a parse error shows the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.adapter.AppealPicAdapter;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class AppealDetailHandler extends Handler {
	final AppealActivity activity;

	AppealDetailHandler(AppealActivity activity) {
		this.activity = activity;
	}

	/**
	 * 加载申诉信息内容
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
					if(state.equals("4")) {
						//没有数据，指需要提交
						activity.imageLayout.setVisibility(View.VISIBLE);
						activity.submitButton.setVisibility(View.VISIBLE);
					} else if(state.equals("2")) {
						//有申诉信息，加载申诉内容以及评论
						activity.photoLayout.setVisibility(View.VISIBLE);

						//投诉内容信息
						JSONObject complaint = obj.getJSONObject("complaint");
						//洗车订单描述
						activity.hintText.setText(complaint.getString("brief"));
						//技师名字
						activity.titleText.setText(complaint.getString("tec_name"));
						//申诉时间
						activity.statusText.setText(AppUtils.formatDateTime(complaint.getLong("create_at")));

						//图片列表
						JSONArray picArray = obj.getJSONArray("pic");
						//页面显示的图片地址数组
						activity.imagePathList = new ArrayList<String>();
						for(int i = 0; i < picArray.length(); i++) {
							JSONObject pic = picArray.getJSONObject(i);
							activity.imagePathList.add(pic.getString("pic_forpc"));
						}
						//显示图片
						activity.imageGridAdapter = new AppealPicAdapter(activity.imagePathList, activity, activity.imageLoader);
						activity.photoGrid.setAdapter(activity.imageGridAdapter);

						//评论内容
						JSONArray replay = obj.getJSONArray("reply");
						//显示评论内容
						activity.showReply(replay);
					} else if(state.equals("999") || state.equals("998") || state.equals("-2") || state.equals("-5")) {
						//账号在别处登录
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
					} else {
						//其他错误，提示没有数据或网络沾满
						ToastUtil.showDefaultToast(activity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showDefaultToast(activity);
				}
				break;
			default:
				//其他错误，提示没有数据或网络沾满
				ToastUtil.showDefaultToast(activity);
				break;
		}
	}
}
