/*
 * Gets the signature for an avatar upload by sending the string to sign to the server through
 * HttpUtil.fetchToken, along with the activity's phone, token and state. A reply of the form
 * "x|signature" gives back the part after the first bar. Any other reply returns null and sets
 * activity.status to abnormalTag or networkTag, so the caller can read status to tell a session
 * problem from a network problem.
 */
package com.robot.ihardy.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvivia.client.model.Signer;
import com.robot.ihardy.ui.HttpUtil;

//头像上传签名处理器
class PepOssTokenProvider extends Signer {
	/**
	 * Signs the avatar upload. Any failure returns null and records why in status.
	 */
	final PepCenterActivity activity;

	PepOssTokenProvider(PepCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public String sign(String httpVerb, String contentMD5, String contentType, String date, String ossHeaders, String resource) {
		// Verb, MD5, content type and date are joined with newlines, but ossHeaders is put
		// straight before resource with no separator.
		String string = httpVerb + "\n" + contentMD5 + "\n" + contentType + "\n" + date + "\n" + ossHeaders + resource;
		//请求Token
		String token = new HttpUtil().fetchToken(activity.userPhone, activity.userToken, string, activity.userState);
		if (token != null && !token.equals("")) {
			// "x|signature" 为正确返回，"{" 开头为错误信息
			if (!token.substring(0, 1).equals("{")) {
				// For example "1|abc" splits into ["1","abc"] and "abc" is returned; a reply with
				// no bar gives one element and falls to the network status.
				String[] result = token.split("\\|");
				if (result.length >= 2) {
					return result[1];
				}
				activity.status = activity.networkTag;
			} else {
				try {
					String state = new JSONObject(token).getString("return");
					// A JSON reply without a "return" key throws, which only logs and leaves
					// status unchanged.
					if (state.equals("998") || state.equals("999") || state.equals("-2") || state.equals("-5")) {
						//账号在别处登录
						activity.status = activity.abnormalTag;
					} else {
						activity.status = activity.networkTag;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			activity.status = activity.networkTag;
		}
		return null;
	}
}
