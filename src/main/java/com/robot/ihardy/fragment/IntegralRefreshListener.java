/*
 * At the last page a pull shows a no-more-data toast and is ended through IntegralLoadTask;
 * otherwise the next points page is requested.
 */
package com.robot.ihardy.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

class IntegralRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final IntegralFragment fragment;

    IntegralRefreshListener(IntegralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (fragment.lastPage == fragment.pageNum) {
            ToastUtil.showToast(fragment.getActivity(), "没有更多数据");
            new IntegralLoadTask(fragment).execute();
        } else {
            // The fresh map holds only the "page" key; for example nextPage 3 sends page "3", and
            // hasData true makes the handler append.
            fragment.params = new HashMap<String, String>();
            fragment.params.put("page", "" + fragment.nextPage);
            fragment.hasData = true;
            fragment.forceReload = false;
            fragment.requestList();
        }
    }
}
