/*
 * Receives the order-list reply for CompleteordFragment and applies it to the fragment's paging
 * and view state. The loadingMore and isRefreshing flags set by CompleteordRefreshListener decide
 * whether the list and adapter are rebuilt or the page is appended, and the fragment's static
 * parseOrders fills fragment.orders. Codes 999, 998, -2 and -5 redirect to login; other codes and
 * failed requests go to handleRequestFailure.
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
 * Handles one page of the orders, for the first load, a refresh (the list is rebuilt) and a
 * load-more (the page is appended). "3" means no (more) orders.
 */
class CompleteordListHandler extends Handler {
    final CompleteordFragment fragment;

    CompleteordListHandler(CompleteordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed before any branch, so failures and parse errors close it too.
        if (fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
        switch (msg.what) {
            case 2:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    String result = json.getString("return");
                    if (result.equals("2")) {
                        JSONObject rows = json.getJSONObject("rows");
                        // pageTotal is what the refresh listener compares pageNumber with; current
                        // 2 of 3 still allows one pull-up load.
                        fragment.pageNumber = rows.getInt("current");
                        fragment.nextPage = rows.getInt("next");
                        fragment.pageTotal = rows.getInt("total_pages");
                        // A first load or pull-down starts a new list and adapter, dropping pages
                        // already shown.
                        if (!fragment.loadingMore) {
                            fragment.orders = new ArrayList();
                            CompleteordFragment.parseOrders(fragment, rows.getJSONArray("items"));
                            fragment.adapter = new OrderAdapter(fragment.getActivity(), fragment.orders);
                            fragment.listView.setAdapter(fragment.adapter);
                            if (fragment.isRefreshing) {
                                fragment.listView.onRefreshComplete();
                                fragment.isRefreshing = false;
                            }
                        } else {
                            // Load-more adds to the list the adapter already holds, so
                            // notifyDataSetChanged updates the rows.
                            CompleteordFragment.parseOrders(fragment, rows.getJSONArray("items"));
                            fragment.adapter.notifyDataSetChanged();
                            fragment.listView.onRefreshComplete();
                        }
                        fragment.emptyLayout.setVisibility(View.GONE);
                        fragment.contentLayout.setVisibility(View.VISIBLE);
                    } else if (result.equals("3")) {
                        // With neither flag set this was a first load, so "3" means there are no
                        // orders and the empty layout is shown.
                        if (!fragment.isRefreshing && !fragment.loadingMore) {
                            fragment.emptyLayout.setVisibility(View.VISIBLE);
                            fragment.contentLayout.setVisibility(View.GONE);
                            fragment.titleText.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(fragment.getActivity(), "没有更多订单");
                            fragment.listView.onRefreshComplete();
                        }
                    } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        CompleteordFragment.handleRequestFailure(fragment);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the views keep their previous state.
                    e.printStackTrace();
                }
                break;
            default:
                CompleteordFragment.handleRequestFailure(fragment);
                break;
        }
    }
}
