/*
 * Processes the consumption list response on the main thread. On success it records the paging
 * numbers, then either appends rows to the existing list during a pull-to-refresh or shows the
 * first page. Other return codes show the empty state, send the user to login, or end the request.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MealconsumeResponseHandler extends Handler {
    final MealconsumeActivity activity;

    MealconsumeResponseHandler(MealconsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A what of 2 carries the response body as a String in msg.obj; every other value ends the
        // request through onRequestFinished.
        switch (msg.what) {
            case 2:
                String response = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(response);
                    String returnCode = object.getString("return");
                    if (returnCode.equals("2")) {
                        // These values drive the refresh listener's last-page check. For example,
                        // page 1 of total_page 3 gives nextPage 2.
                        this.activity.pageNum = object.getInt("page");
                        this.activity.totalPages = object.getInt("total_page");
                        this.activity.nextPage = this.activity.pageNum + 1;
                        JSONArray array = object.getJSONArray("rows");
                        // During a refresh, rows are appended to the array the adapter already
                        // reads, and notifyDataSetChanged redraws the list.
                        if (this.activity.isRefresh) {
                            this.activity.listView.onRefreshComplete();
                            for (int i = 0; i < array.length(); i++) {
                                this.activity.items.put(array.getJSONObject(i));
                            }
                            this.activity.consumeAdapter.notifyDataSetChanged();
                            // When the last page has been appended, pull-to-refresh is turned off
                            // so no further page is asked for.
                            if (this.activity.pageNum == this.activity.totalPages) {
                                this.activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                                return;
                            }
                            return;
                        }
                        // On the first load, the whole page array is handed to showList.
                        this.activity.showList(array);
                        return;
                    } else if (returnCode.equals("-1")) {
                        if (this.activity.isRefresh) {
                            this.activity.listView.onRefreshComplete();
                            ToastUtil.showToast(this.activity, "没有更多数据");
                            return;
                        }
                        this.activity.loadingDialog.dismiss();
                        this.activity.listView.setVisibility(View.GONE);
                        this.activity.totalText.setVisibility(View.VISIBLE);
                        return;
                    } else if (returnCode.equals("999") || returnCode.equals("998") || returnCode.equals("-2") || returnCode.equals("-5")) {
                        this.activity.loadingDialog.dismiss();
                        ToastUtil.showErrorToast(this.activity);
                        LoginRedirector.redirectToLogin(this.activity);
                        return;
                    } else {
                        this.activity.onRequestFinished();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.activity.onRequestFinished();
                    return;
                }
            default:
                this.activity.onRequestFinished();
                return;
        }
    }
}
