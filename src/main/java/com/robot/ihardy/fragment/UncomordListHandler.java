/*
 * Applies one page of the order list reply to UncomordFragment, choosing the path from its
 * loadingMore and refreshing flags. On a "2" result it stores the page numbers. It then either
 * builds a new list and adapter (first load or refresh) or adds the page to the current list and
 * notifies the adapter (load-more). A "3" result shows the title text on a first load, or a toast
 * and the end of the pull otherwise. Session codes send the user to login.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.adapter.OrderAdapter;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page of the uncompleted orders, for the first load, a refresh (the list is rebuilt)
 * and a load-more (the page is appended). "3" means no (more) orders.
 */
class UncomordListHandler extends Handler {
    final UncomordFragment fragment;

    UncomordListHandler(UncomordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    String result = json.getString("return");
                    if (result.equals("2")) {
                        JSONObject rows = json.getJSONObject("rows");
                        // Both page fields are written before the items are read, so if "items" is
                        // missing the JSONException arrives after they have already changed.
                        fragment.page = rows.getInt("current");
                        fragment.pageCount = rows.getInt("total_pages");
                        if (!fragment.loadingMore) {
                            // A new list and adapter are built here, so on a refresh the rows of
                            // earlier pages are dropped.
                            fragment.orders = new ArrayList();
                            fragment.parseOrders(rows.getJSONArray("items"));
                            fragment.orderAdapter = new OrderAdapter(fragment.getActivity(), fragment.orders);
                            fragment.orderList.setAdapter(fragment.orderAdapter);
                            fragment.emptyLayout.setVisibility(View.GONE);
                            fragment.loadingLayout.setVisibility(View.GONE);
                            // Only a pull-to-refresh has an open pull indicator to close; a first
                            // load just hides the loading layout.
                            if (fragment.refreshing) {
                                fragment.orderList.onRefreshComplete();
                                fragment.refreshing = false;
                            }
                        } else {
                            // Load-more reuses the adapter made by an earlier first load and only
                            // notifies it of the added rows.
                            fragment.parseOrders(rows.getJSONArray("items"));
                            fragment.orderAdapter.notifyDataSetChanged();
                            fragment.orderList.onRefreshComplete();
                        }
                    } else if (result.equals("3")) {
                        // With neither flag set, the very first load found no orders. In that case
                        // the title text replaces the loading layout; during a refresh or
                        // load-more the same result means there is nothing more to add.
                        if (!fragment.refreshing && !fragment.loadingMore) {
                            fragment.loadingLayout.setVisibility(View.GONE);
                            fragment.titleText.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(fragment.getActivity(), "没有更多订单");
                            fragment.orderList.onRefreshComplete();
                        }
                    } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        fragment.showLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any message other than what 2 is treated as a failed load.
                fragment.showLoadFailed();
                break;
        }
    }
}
