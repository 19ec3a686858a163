/*
 * Drives the pull-to-refresh order list: pull-down asks for page 1 with isRefreshing set, pull-up
 * asks for nextPage with isLoadingMore set, both filtered by orderStatusFilter and sent through
 * requestOrders. The flags must be set before requestOrders, since MyorderListHandler reads
 * isLoadingMore to choose between replacing and appending.
 */
package com.robot.ihardy.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

class MyorderRefreshListener implements PullToRefreshBase.OnRefreshListener2{
    MyorderRefreshListener(MyorderActivity activity){
        this.activity = activity;
    }

    final MyorderActivity activity;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.isRefreshing = true;
        activity.isLoadingMore = false;
        activity.requestParams = new HashMap<String, String>();
        activity.requestParams.put("page", "1");
        activity.requestParams.put("order_status", activity.orderStatusFilter);
        activity.requestOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // On the last page, e.g. page 2 of 2, no request goes out; refreshList gets the list view
        // instead.
        if(activity.page == activity.totalPages){
            ToastUtil.showToast(activity, "没有更多数据");
            activity.refreshList(activity.orderListView);
        }else{
            activity.isRefreshing = false;
            activity.isLoadingMore = true;
            activity.requestParams = new HashMap<String, String>();
            activity.requestParams.put("page", "" + activity.nextPage);
            activity.requestParams.put("order_status", activity.orderStatusFilter);
            activity.requestOrders();
        }
    }
}
