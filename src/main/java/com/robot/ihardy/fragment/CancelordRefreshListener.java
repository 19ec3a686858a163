/*
 * Drives CancelordFragment's paging from the pull-to-refresh list: each gesture sets the
 * isRefreshing and loadingMore flags and a new params map with page and order_status, then calls
 * requestList. CancelordListHandler reads those flags on the reply, so they must be set before the
 * request.
 */
package com.robot.ihardy.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

/**
 * Pull-down reloads the first page of orders, pull-up asks for the next page.
 */
class CancelordRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final CancelordFragment fragment;

    CancelordRefreshListener(CancelordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.isRefreshing = true;
        fragment.loadingMore = false;
        fragment.params = new HashMap();
        fragment.params.put("page", "1");
        fragment.params.put("order_status", fragment.statusFilter);
        fragment.requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageNumber and pageTotal are from the last successful reply; at the last page no new
        // request is sent.
        if (fragment.pageNumber >= fragment.pageTotal) {
            ToastUtil.showToast(fragment.getActivity(), "没有更多数据");
            fragment.loadData(fragment.listView);
        } else {
            fragment.isRefreshing = false;
            fragment.loadingMore = true;
            fragment.params = new HashMap();
            // The page is the server's "next" value, kept as a string in params.
            fragment.params.put("page", "" + fragment.nextPage);
            fragment.params.put("order_status", fragment.statusFilter);
            fragment.requestList();
        }
    }
}
