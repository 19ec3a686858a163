/*
 * Turns the server's reply to an add-or-edit car request into feedback on the UI thread. Each
 * message first closes the loading dialog. A what of 2 carries the JSON reply text, whose "return"
 * code picks a validation toast, the success path or a redirect to login. Any other what gives the
 * default toast. Only a "return" of "2" ends the activity, through finishWithSuccess.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆完成添加车辆到服务器后的回调
 */
class AddCarResultHandler extends Handler {
	
	/**
	 * Activity whose dialog, prefs and finish method the replies act on.
	 */
	final AddCarActivity activity;

	AddCarResultHandler(final AddCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so the dialog closes for failed requests as well as replies.
		activity.loadingDialog.dismiss();
		switch(msg.what) {
		case 2:
			String strResult = (String)msg.obj;
			try {
				JSONObject jsonObj = new JSONObject(strResult);
				String retStr = jsonObj.getString("return");
				// getString throws for a missing key, which lands in the catch below; an empty
				// code gets the default toast.
				if(retStr == null || retStr.equals("")) {
					ToastUtil.showDefaultToast(activity);
				} else if(retStr.equals("1")) {
					ToastUtil.showToast(activity, "请先填写车辆颜色");
				} else if(retStr.equals("2")) {
					// A stored car_flag of "2" marks an edit, so the jifen fields are not read.
					if(activity.prefs.getString("car_flag", "").equals("2")) {
						ToastUtil.showToast(activity, "修改车辆信息成功");
					} else {
						// A jifen_flag of 1 means the reply also holds a jifen count, e.g. jifen
						// 50 gives a toast ending in 50.
						int jifen_flag = jsonObj.getInt("jifen_flag");
						if(jifen_flag == 1) {
							int jifen = jsonObj.getInt("jifen");
							ToastUtil.showToast(activity, "首次添加车辆成功,赠送" + jifen + "积分");
						} else {
							ToastUtil.showToast(activity, "添加车辆信息成功");
						}
					}
					// Reached for both edit and add, after the matching toast.
					activity.finishWithSuccess();
				} else if(retStr.equals("3")) {
					ToastUtil.showToast(activity, "请填写一个车辆地址信息");
				} else if(retStr.equals("4")) {
					ToastUtil.showToast(activity, "第一个地址不能少于10个汉字");
				} else if(retStr.equals("5")) {
					ToastUtil.showToast(activity, "第一个地址不能超过160个汉字");
				} else if(retStr.equals("6")) {
					ToastUtil.showToast(activity, "第二个地址不能超过160个汉字");
				} else if(retStr.equals("7")) {
					ToastUtil.showToast(activity, "请先选择省份");
				} else if(retStr.equals("8")) {
					ToastUtil.showToast(activity, "请选择汽车牌照字母");
				} else if(retStr.equals("9")) {
					ToastUtil.showToast(activity, "请先填写汽车牌照");
				} else if(retStr.equals("10") || retStr.equals("11")) {
					//车牌已被登记
					ToastUtil.showToast(activity, "该车牌已被登记,请找客服申诉");
				} else if(retStr.equals("14")) {
					ToastUtil.showToast(activity, "请先选择车型");
				} else if(retStr.equals("998") || retStr.equals("999") ||
						retStr.equals("-2") || retStr.equals("-5")) {
					// These four codes mean a failed session: an error toast, then the login
					// screen.
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					ToastUtil.showDefaultToast(activity);
				}
			} catch(JSONException e) { e.printStackTrace(); }
			break;
		default:
			ToastUtil.showDefaultToast(activity);
		}
		super.handleMessage(msg);
	}

}
