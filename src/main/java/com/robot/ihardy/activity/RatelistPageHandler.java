/*
 * Applies one page of the rating-list reply to the activity. For return "2" it stores the page
 * counters, then either binds the first page or, during a pull refresh, appends the items and
 * redraws. Return "3" means no items: the first load shows the empty view, while a refresh shows a
 * toast. Session error codes send the user to login; any other code or what shows the empty state.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RatelistPageHandler extends Handler {

	final RatelistActivity activity;
	RatelistPageHandler(RatelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 2:
				String result = (String) msg.obj;

				JSONObject jsonObject;
				jsonObject = new JSONObject(result);
				String returnCode = jsonObject.getString("return");

				if (returnCode.equals("2")) {
					JSONObject roundPage = jsonObject.getJSONObject("row");
					// current, next and total_pages feed the refresh listener, which compares
					// pageCount with pageNo and requests nextPage.
					activity.pageNo = roundPage.getInt("current");
					activity.nextPage = roundPage.getInt("next");
					activity.pageCount = roundPage.getInt("total_pages");

					JSONArray roundItems = roundPage.getJSONArray("items");

					// isRefreshing separates the first load, which binds a new list, from a pull
					// refresh, which appends.
					if (!activity.isRefreshing) {
						activity.bindList(roundItems);
					} else {

						// Stops the pull indicator before the new items are added.
						activity.listView.onRefreshComplete();
						for (int i = 0; i < roundItems.length(); i++) {
							JSONObject itemInfo = roundItems.getJSONObject(i);
							activity.praiseArray.put(itemInfo);
						}

						activity.adapter.notifyDataSetChanged();

						// E.g. current 3 of total_pages 3: pulling is disabled, so no further page
						// is requested.
						if (activity.pageNo == activity.pageCount) {
							activity.listView.setMode(Mode.DISABLED);
						}
					}
				} else if (returnCode.equals("3")) {

					if (!activity.isRefreshing) {
						activity.loadingDialog.dismiss();
						activity.listView.setVisibility(View.GONE);
						activity.emptyView.setVisibility(View.VISIBLE);
					} else {
						ToastUtil.showToast(activity, "没有更多数据");
						activity.listView.onRefreshComplete();
					}

				} else if (returnCode.equals("999") || returnCode.equals("998") || returnCode.equals("-2") || returnCode.equals("-5")) {
					activity.loadingDialog.dismiss();
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else {
					activity.showEmpty();
				}

				break;
			default:
				activity.showEmpty();
				break;
			}
		} catch (JSONException e) {
			// A parse error is only logged; the dialog and the pull indicator are left as they
			// are.
			e.printStackTrace();
		}

	}
}
