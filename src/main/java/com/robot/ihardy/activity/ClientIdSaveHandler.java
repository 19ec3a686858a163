/*
 * Handles the reply to saving the client id. For what 2, a JSON "return" of "1" or "2" clears the
 * activity's enabled flag and puts client_id into the activity's editor. Any other code, any other
 * what and parse errors change nothing.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ClientIdSaveHandler extends Handler {

	final RegisterPassword activity;
	ClientIdSaveHandler(RegisterPassword activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 2:
			String result = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				String encodeStr = jsonObject.getString("return");
				if (encodeStr.equals("1") || encodeStr.equals("2")) {

					activity.enabled = false;
					activity.editor.putString("client_id", activity.clientId);
				}
			} catch (JSONException e) {
				// A bad reply is only logged, with no toast.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
