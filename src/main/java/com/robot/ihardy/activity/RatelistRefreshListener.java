/*
 * Handles a pull on the rating list: it either reports that the last page is reached or requests
 * the next page. It builds requestParams from nextPage and techId and sets isRefreshing so the
 * page handler appends. It fetches a token first when the session state is missing, empty or
 * "overdue"; otherwise it calls the rating request directly.
 */
package com.robot.ihardy.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;

class RatelistRefreshListener implements OnRefreshListener {

	final RatelistActivity activity;
	RatelistRefreshListener(RatelistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (activity.pageCount == activity.pageNo) {
			ToastUtil.showToast(activity, "没有更多数据");
			activity.refreshList(activity.listView);
		} else {
			activity.requestParams = new HashMap<String, String>();
			activity.requestParams.put("page", activity.nextPage + "");
			activity.requestParams.put("id", activity.techId);

			// Set before either thread starts, so the reply is appended to the list and does not
			// replace it.
			activity.isRefreshing = true;

			// 有可能是第一次登录；有可能是已经过期。
			if (activity.userState == null || activity.userState.equals("") || activity.userState.equals("overdue")) {
				// The token handler stores the new state and repeats the request with the
				// requestParams saved above.
				new Thread(new TokenFetchTask(activity.userKey, activity.userToken, activity.tokenHandler)).start();
			} else {
				// 否则则是正常登陆，则可以直接使用这个token加载
				new Thread(new TimedPayTask("https://server.example/users/Userandtec/tecpraise",
						activity.requestParams, activity.userKey, activity.userToken, activity.userState, activity.praiseHandler))
						.start();
			}
		}

	}
};
