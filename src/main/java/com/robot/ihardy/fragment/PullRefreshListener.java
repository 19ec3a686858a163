/*
 * Pull-down listener of the "me" page that starts a fresh load.
 */
package com.robot.ihardy.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down on the "me" page loads its three parts again.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MyinfoFragment fragment;

    PullRefreshListener(MyinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Both counters are reset before loadData, so checkLoadComplete counts only the replies of
        // this round.
        fragment.pullRefreshing = true;
        fragment.loadedCount = 0;
        fragment.successCount = 0;
        fragment.loadData();
    }
}
