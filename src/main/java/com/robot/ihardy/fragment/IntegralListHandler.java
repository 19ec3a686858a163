/*
 * Handles the reply to a points list request on the main thread and updates the fragment's paging
 * state, point total and views. Message what 2 carries the JSON reply text, and any other what
 * falls back to showEmptyOrRefresh. The first page, with hasData false, replaces fragment.records
 * and shows the list. Later pages, requested by IntegralRefreshListener with hasData true, are
 * appended.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IntegralListHandler extends Handler {
    final IntegralFragment fragment;

    IntegralListHandler(IntegralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String result = (String) msg.obj;
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    String returnStr = resultJSON.getString("return");
                    if (returnStr.equals("2")) {
                        // On return code "2", the point total and paging fields are stored before
                        // the records branch, so they are set even when items is empty.
                        fragment.points = resultJSON.getString("point");
                        JSONObject row = resultJSON.getJSONObject("row");
                        // Paging values arrive as strings and are parsed to ints.
                        fragment.pageNum = Integer.parseInt(row.getString("current"));
                        fragment.nextPage = Integer.parseInt(row.getString("next"));
                        fragment.lastPage = Integer.parseInt(row.getString("total_pages"));
                        JSONArray records = row.getJSONArray("items");
                        if (fragment.hasData == false) {
                            fragment.records = records;
                            fragment.showList();
                        } else {
                            fragment.listView.onRefreshComplete();
                            for (int i = 0; i < records.length(); i++) {
                                fragment.records.put(records.getJSONObject(i));
                            }
                            fragment.adapter.notifyDataSetChanged();
                            // After the last page is appended, for example current 4 of
                            // total_pages 4, pulling is disabled.
                            if (fragment.pageNum == fragment.lastPage) {
                                fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                    } else if (returnStr.equals("3")) {
                        if (fragment.hasData) {
                            fragment.listView.onRefreshComplete();
                            ToastUtil.showToast(fragment.getActivity(), "没有更多数据");
                        } else {
                            fragment.contentLayout.setVisibility(View.GONE);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.emptyText.setVisibility(View.VISIBLE);
                        }
                    } else if (returnStr.equals("999") ||
                            returnStr.equals("998") ||
                            returnStr.equals("-2") ||
                            returnStr.equals("-5")) {
                        // Codes 999, 998, -2 and -5 show an error toast and send the user to
                        // login.
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        fragment.showEmptyOrRefresh();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and no view changes.
                    e.printStackTrace();
                }
                break;
            default:
                fragment.showEmptyOrRefresh();
                break;
        }
    }
}
