/*
 * Runs on pull-to-refresh for the consumption list. It loads the next page unless the last known
 * page has already been reached.
 */
package com.robot.ihardy.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

class MealconsumeRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MealconsumeActivity activity;

    MealconsumeRefreshListener(MealconsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // pageNum and totalPages come from the last response. When they are equal, no request is
        // made and the list goes to refreshList.
        if (this.activity.pageNum == this.activity.totalPages) {
            ToastUtil.showToast(this.activity, "没有更多数据");
            this.activity.refreshList(this.activity.listView);
            return;
        }
        // isRefresh tells the response handler to append rows instead of replacing the list.
        this.activity.isRefresh = true;
        this.activity.requestParams = new HashMap<>();
        // nextPage was set to pageNum+1 by the response handler, so after page 2 this asks for
        // page 3.
        this.activity.requestParams.put("pagenum", "" + this.activity.nextPage);
        this.activity.requestPage();
    }
}
