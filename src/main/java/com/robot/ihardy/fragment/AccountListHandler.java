/*
 * Handles the reply to an account list request on the main thread and moves it into the fragment's
 * paging state and views. Message what 2 carries the JSON reply text, and any other what falls
 * back to showEmptyOrRefresh. With hasData false, the first page replaces fragment.records and the
 * list is shown. With hasData true, set by AccountRefreshListener, the page is appended and the
 * pending pull is ended.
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

class AccountListHandler extends Handler {
    final AccountFragment fragment;

    AccountListHandler(AccountFragment fragment) {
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
                    // Return code "2" carries row.list; codes 999, 998, -2 and -5 show an error
                    // toast and send the user to login; any other code goes to showEmptyOrRefresh.
                    if (returnStr.equals("2")) {
                        JSONObject row = resultJSON.getJSONObject("row");
                        JSONArray records = row.getJSONArray("list");
                        // Paging fields are copied only for a non-empty list, so an empty page
                        // leaves pageNum, nextPage and lastPage as they were.
                        if (records.length() > 0) {
                            fragment.pageNum = row.getInt("current");
                            fragment.nextPage = row.getInt("next");
                            fragment.lastPage = row.getInt("total_pages");
                            if (fragment.hasData == false) {
                                fragment.updateWalletInfo(row);
                                fragment.records = records;
                                fragment.showList();
                            } else {
                                fragment.listView.onRefreshComplete();
                                for (int i = 0; i < records.length(); i++) {
                                    fragment.records.put(records.getJSONObject(i));
                                }
                                fragment.adapter.notifyDataSetChanged();
                                // Once the appended page is the last one, pulling is disabled; for
                                // example current 3 with total_pages 3 sets Mode.DISABLED.
                                if (fragment.pageNum == fragment.lastPage) {
                                    fragment.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
                                }
                            }
                        } else {
                            fragment.contentLayout.setVisibility(View.GONE);
                            fragment.listView.setVisibility(View.GONE);
                            fragment.updateWalletInfo(row);
                            fragment.loadingText.setVisibility(View.VISIBLE);
                        }
                    } else if (returnStr.equals("999") ||
                            returnStr.equals("998") ||
                            returnStr.equals("-2") ||
                            returnStr.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        fragment.showEmptyOrRefresh();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and no view is changed.
                    e.printStackTrace();
                }
                break;
            default:
                fragment.showEmptyOrRefresh();
                break;
        }
    }
}
