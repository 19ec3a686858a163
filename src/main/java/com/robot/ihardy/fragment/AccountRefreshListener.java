/*
 * At the last page a pull shows a no-more-data toast and is ended through AccountLoadTask;
 * otherwise the next page is requested.
 */
package com.robot.ihardy.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

class AccountRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final AccountFragment fragment;

    AccountRefreshListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (fragment.lastPage == fragment.pageNum) {
            ToastUtil.showToast(fragment.getActivity(), "没有更多数据");
            new AccountLoadTask(fragment).execute();
        } else {
            // A fresh map holds only pagenum; for example nextPage 2 sends pagenum "2", and
            // hasData true makes the handler append.
            fragment.params = new HashMap<String, String>();
            fragment.params.put("pagenum", "" + fragment.nextPage);
            fragment.hasData = true;
            fragment.forceReload = false;
            fragment.requestList();
        }
    }
}
