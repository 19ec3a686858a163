/*
 * Pull-to-refresh listener for the uncompleted-orders list. It pages through UncomordFragment's
 * page, pageCount and params.
 */
package com.robot.ihardy.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

/**
 * Pull-down reloads the first page of uncompleted orders, pull-up asks for the next page.
 */
class OrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final UncomordFragment fragment;

    OrderRefreshListener(UncomordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.refreshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // At the last page it shows a toast and hands the current list back to loadData. It makes
        // no request.
        if (fragment.page >= fragment.pageCount) {
            ToastUtil.showToast(fragment.getActivity(), "没有更多数据");
            fragment.loadData(fragment.orderList);
        } else {
            // It flags a next-page load and builds fresh params that hold only page and status.
            // For example, with page 2 of 3 it asks for page 3.
            fragment.loadingMore = true;
            fragment.page++;
            fragment.params = new HashMap();
            fragment.params.put("page", "" + fragment.page);
            fragment.params.put("order_status", fragment.orderStatus);
            fragment.requestList();
        }
    }
}
