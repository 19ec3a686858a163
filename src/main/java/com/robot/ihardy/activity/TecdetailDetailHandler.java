/*
 * Fills TecdetailActivity from the technician detail reply. With return "2" it goes on only if
 * is_login is true or the activity has no loginToken; it then binds the first "detail" entry,
 * shows the favourite button, shows up to two comments from "rate", enables the appoint button and
 * reveals the scroll area. Other codes and whats go to handleRequestError.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TecdetailDetailHandler extends Handler {
	final TecdetailActivity activity;

	TecdetailDetailHandler(TecdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				String returnCode = json.getString("return");
				if (returnCode.equals("2")) {
					boolean logged = json.getBoolean("is_login");
					// A guest with a null or empty loginToken is served whatever is_login says; a
					// non-empty loginToken with is_login false leads to the login screen.
					if (logged || activity.loginToken == null || activity.loginToken.equals("")) {
						JSONArray techs = json.getJSONArray("detail");
						JSONObject tec = techs.getJSONObject(0);
						activity.bindTecInfo(tec);
						activity.showFavorButton();
						JSONArray comments = json.getJSONArray("rate");
						// Only zero, one or two comments are handled; a "rate" array of three or
						// more matches no branch and leaves both comment layouts as they were.
						if (comments.length() == 0) {
							activity.firstCommentLayout.setVisibility(View.GONE);
							activity.secondCommentLayout.setVisibility(View.GONE);
						} else if (comments.length() == 1) {
							activity.firstCommentLayout.setVisibility(View.VISIBLE);
							activity.secondCommentLayout.setVisibility(View.GONE);
							activity.bindFirstComment(comments.getJSONObject(0));
						} else if (comments.length() == 2) {
							activity.firstCommentLayout.setVisibility(View.VISIBLE);
							activity.secondCommentLayout.setVisibility(View.VISIBLE);
							activity.bindFirstComment(comments.getJSONObject(0));
							activity.bindSecondComment(comments.getJSONObject(1));
						}
						activity.loadingDialog.dismiss();
						activity.appointButton.setEnabled(true);

						activity.contentScroll.setVisibility(View.VISIBLE);
						// The scroll view's bottom margin is set to the section layout's measured
						// height so the content ends above that section; getHeight gives 0 if the
						// section has not been laid out yet.
						int sectionHeight = activity.sectionLayout.getHeight();
						RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) activity.contentScroll
								.getLayoutParams();
						relativeParams.bottomMargin = sectionHeight;

					} else {
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
					}
				} else {
					activity.handleRequestError();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			activity.handleRequestError();
			break;
		}
	}
}
