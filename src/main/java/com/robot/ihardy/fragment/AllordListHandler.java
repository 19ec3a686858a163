/*
 * Receives the order-list reply on the main thread and applies it to AllordFragment's shared
 * paging and view state. The fragment's loadingMore and isRefreshing flags, set by the refresh
 * listener before requestList, decide whether the list and adapter are rebuilt or the new page is
 * appended to the list the adapter already holds. Return codes 999, 998, -2 and -5 send the user
 * to login, while any other code, or a message whose what is not 2, goes to the fragment's
 * handleRequestFailure. parseOrders turns each item into an OrderInfo and adds it to
 * fragment.orders.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.adapter.OrderAdapter;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import com.robot.ihardy.model.OrderInfo;
import com.robot.ihardy.model.ServiceItem;
import com.robot.ihardy.ui.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one page of the orders, for the first load, a refresh (the list is rebuilt) and a
 * load-more (the page is appended). "3" means no (more) orders.
 */
class AllordListHandler extends Handler {
    final AllordFragment fragment;

    AllordListHandler(AllordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is closed on every reply, success or failure, so it never stays up
        // once a request has ended.
        if (fragment.dialog.isShowing()) {
            fragment.dialog.dismiss();
        }
        // what 2 means the request returned a body in obj; every other what is treated as a failed
        // request.
        switch (msg.what) {
            case 2:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    String result = json.getString("return");
                    if (result.equals("2")) {
                        JSONObject rows = json.getJSONObject("rows");
                        // These three values are what the pull-up listener reads: with current 2,
                        // next 3 and total_pages 3 it still asks for page 3, and with current 3 of
                        // 3 it sends no request.
                        fragment.pageNumber = rows.getInt("current");
                        fragment.nextPage = rows.getInt("next");
                        fragment.totalPages = rows.getInt("total_pages");
                        // Not loading more means a first load or a pull-down refresh, so a new
                        // list and adapter replace the old ones and earlier pages are dropped.
                        if (!fragment.loadingMore) {
                            fragment.orders = new ArrayList();
                            parseOrders(rows.getJSONArray("items"));
                            fragment.adapter = new OrderAdapter(fragment.getActivity(), fragment.orders);
                            fragment.listView.setAdapter(fragment.adapter);
                            if (fragment.isRefreshing) {
                                // Only a pull gesture shows the refresh indicator, so it is ended
                                // only when isRefreshing was set.
                                fragment.listView.onRefreshComplete();
                                fragment.isRefreshing = false;
                            }
                        } else {
                            // The page is added to the same list the adapter wraps, so notifying
                            // it is enough; loadingMore stays true here until a pull-down clears
                            // it.
                            parseOrders(rows.getJSONArray("items"));
                            fragment.adapter.notifyDataSetChanged();
                            fragment.listView.onRefreshComplete();
                        }
                        fragment.emptyLayout.setVisibility(View.GONE);
                        fragment.contentLayout.setVisibility(View.VISIBLE);
                    } else if (result.equals("3")) {
                        // A "3" on a first load shows the empty layout, while during a pull it
                        // keeps the current list, shows a toast and ends the pull indicator.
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
                        AllordFragment.handleRequestFailure(fragment);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks a required key, is only logged and
                    // the views are left as they were.
                    e.printStackTrace();
                }
                break;
            default:
                AllordFragment.handleRequestFailure(fragment);
                break;
        }
    }

    // turns each order of the response into an OrderInfo and appends it to the list
    private void parseOrders(JSONArray array) {
        // The try sits inside the loop, so a bad item skips only that order: if the third of five
        // items lacks "sn", four orders are added.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject orderJson = array.getJSONObject(i);
                OrderInfo order = new OrderInfo();
                order.setSn(orderJson.getString("sn"));
                order.setOrderStatus(orderJson.getInt("order_status"));
                // create_at is read twice, once formatted for display and once kept raw by
                // setCreateAt.
                order.setCreateTime(AppUtils.formatDate(orderJson.getLong("create_at")));
                order.setTecRealName(orderJson.getString("tec_realname"));
                order.setCarSn(orderJson.getString("carsn"));
                order.setCarBrandPic(orderJson.getString("carbrand_pic"));
                order.setServiceName(orderJson.getString("service_name"));
                order.setPayMoney(orderJson.getString("pay_money"));
                order.setHeader(orderJson.getString("header"));
                order.setTecPhone(orderJson.getString("tec_phone"));
                order.setTotalPrice(orderJson.getString("totalprice"));
                order.setAddress(orderJson.getString("address"));
                order.setCouponValue(orderJson.getString("coupon_value"));
                order.setCreateAt(orderJson.getLong("create_at"));
                order.setRend(orderJson.getLong("rend"));
                order.setEndDate(orderJson.getLong("end_date"));
                // Each order's service_ar array becomes its own list of ServiceItem objects with
                // transfer, name and price.
                JSONArray serviceArray = orderJson.getJSONArray("service_ar");
                List services = new ArrayList();
                for (int j = 0; j < serviceArray.length(); j++) {
                    JSONObject serviceJson = serviceArray.getJSONObject(j);
                    ServiceItem service = new ServiceItem();
                    service.setTransfer(serviceJson.getString("transfer"));
                    service.setName(serviceJson.getString("name"));
                    service.setPrice(serviceJson.getString("price"));
                    services.add(service);
                }
                order.setServices(services);
                // The order is added only after every field parsed, so a partly filled order never
                // reaches the list.
                fragment.orders.add(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
