/*
 * Applies one page of the order list reply to MyorderActivity. With return "2" it stores the
 * paging numbers from rows, then either replaces the orders and redraws through showOrders, for a
 * first load or a pull-down, or appends the items to the existing array and notifies the adapter,
 * for a pull-up. isLoadingMore, set by MyorderRefreshListener before the request, picks between
 * the two. Other codes lead to a no-more toast, the empty title view, a login redirect or
 * showEmptyOrders, and a failed request also ends in showEmptyOrders.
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

class MyorderListHandler extends Handler{
    MyorderListHandler(MyorderActivity activity){
        this.activity = activity;
    }

    final MyorderActivity activity;

    @Override
    public void handleMessage(Message resp) {
        switch (resp.what) {
            case 2:
                String responseString = (String) resp.obj;
                try {
                    JSONObject jsonObj = new JSONObject(responseString);
                    String resultString = jsonObj.getString("return");
                    if (resultString.equals("2")) {
                        JSONObject rowObject = jsonObj.getJSONObject("rows");
                        activity.page = rowObject.getInt("current");
                        activity.nextPage = rowObject.getInt("next");
                        activity.totalPages = rowObject.getInt("total_pages");
                        // Replacing also resets the mode to BOTH, which re-enables pull-up after
                        // an earlier last page had turned it off.
                        if (!activity.isLoadingMore) {
                            activity.orders = rowObject.getJSONArray("items");
                            activity.orderListView.setMode(PullToRefreshBase.Mode.BOTH);
                            activity.showOrders();
                        } else {
                            activity.orderListView.onRefreshComplete();
                            JSONArray orderJson = rowObject.getJSONArray("items");
                            for (int i = 0; i < orderJson.length(); i++) {
                                activity.orders.put(orderJson.getJSONObject(i));
                            }
                            activity.orderAdapter.notifyDataSetChanged();
                            // When current equals total_pages, e.g. 3 of 3, pull-up is turned off
                            // so the list can only refresh from the top.
                            if (activity.page == activity.totalPages) {
                                activity.orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    } else if (resultString.equals("3")) {
                        // "3" means no items: during a refresh or load-more only a toast appears
                        // and the current list stays; on a first load the list is hidden and
                        // titleView shown instead.
                        activity.loadingDialog.dismiss();
                        if (activity.isRefreshing || activity.isLoadingMore) {
                            ToastUtil.showToast(activity, "没有更多订单");
                        } else {
                            activity.orderListView.setVisibility(View.GONE);
                            activity.titleView.setVisibility(View.VISIBLE);
                        }
                    } else if (resultString.equals("999") || resultString.equals("998")
                            || resultString.equals("-2") || resultString.equals("-5")) {
                        activity.loadingDialog.dismiss();
                        ToastUtil.showErrorToast(activity);
                        LoginRedirector.redirectToLogin(activity);
                    } else {
                        activity.showEmptyOrders();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                activity.showEmptyOrders();
                break;
        }
    }
}
