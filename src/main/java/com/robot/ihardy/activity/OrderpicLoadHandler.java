/*
 * Runs on the main thread with the photo reply. On return "2" the before and after arrays become
 * URL lists stored on the activity, each list is shown in its grid, the note is set and the
 * content is made visible. Login-expiry codes redirect to login, and other codes or a non-2 what
 * show the retry view.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the photos taken before and after the wash, each set in its own grid, and the note.
 */
class OrderpicLoadHandler extends Handler {

	final OrderpicActivity activity;

	OrderpicLoadHandler(OrderpicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 2:
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String resultCode = json.getString("return");
				if (resultCode.equals("2")) {
					activity.firstPics = toUrls(json.getJSONArray("before"));
					activity.secondPics = toUrls(json.getJSONArray("after"));
					activity.showPics(activity.firstPics, activity.firstGrid);
					activity.showPics(activity.secondPics, activity.secondGrid);
					// optString gives an empty note when the reply has none.
					activity.noteText.setText(json.optString("note"));
					activity.contentLayout.setVisibility(View.VISIBLE);
				} else if (resultCode.equals("999") || resultCode.equals("998")
						|| resultCode.equals("-2") || resultCode.equals("-5")) {
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					activity.showRetry();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			activity.showRetry();
			break;
		}
	}

	/**
	 * Copies the array's strings in order; an empty array gives an empty list.
	 */
	private static ArrayList<String> toUrls(JSONArray array) throws JSONException {
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			urls.add(array.getString(i));
		}
		return urls;
	}
}
