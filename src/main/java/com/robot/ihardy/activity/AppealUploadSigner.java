/*
 * Signs an upload request. It joins verb, date, content type and content length with newlines,
 * appends resource plus action, and sends that string for a token through HttpUtil. A
 * pipe-separated reply yields its second field as the result. Any other reply returns null and
 * records the cause in the activity's orderState.
 */
package com.robot.ihardy.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvivia.client.model.Signer;
import com.robot.ihardy.ui.HttpUtil;

//图片上传签名处理器
class AppealUploadSigner extends Signer {
	final AppealActivity activity;

	AppealUploadSigner(AppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public String sign(String verb, String date, String contentType, String contentLength, String resource, String action) {
		String stringToSign = verb + "\n" + date + "\n" + contentType + "\n" + contentLength + "\n" + resource + action;
		HttpUtil helper = new HttpUtil();

		//请求Token
		String token = helper.fetchToken(activity.deviceId, activity.deviceName, stringToSign, activity.accountToken);
		// 服务端获取Token返回状态处理
		if (token != null && !token.equals("")) {
			// A reply that starts with "{" is a JSON error object, not the pipe-separated token.
			// For example, "x|sig" splits into two parts and returns "sig".
			if (!token.substring(0, 1).equals("{")) {
				//返回类型正确
				String[] result = token.split("\\|");
				if (result.length >= 2) {
					return result[1];
				} else {
					activity.orderState = AppealActivity.NETWORK_TAG;
					return null;
				}
			} else {
				//返回错误信息
				try {
					JSONObject obj = new JSONObject(token);
					String state = obj.getString("return");
					if (state.equals("998") || state.equals("999") || state.equals("-2") || state.equals("-5")) {
						//账号在别处登录
						activity.orderState = AppealActivity.ABNORMAL_TAG;
					} else {
						activity.orderState = AppealActivity.NETWORK_TAG;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		} else {
			activity.orderState = AppealActivity.NETWORK_TAG;
			return null;
		}
	}
}
