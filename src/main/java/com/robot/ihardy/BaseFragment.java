/*
 * Base for fragments that host a pull-to-refresh list. A subclass calls configureListView to set
 * up the list, then calls loadData, which hands this fragment and the same list to a new
 * LoadDataTask and executes it.
 */
package com.robot.ihardy;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Fragment的基类,抽象出一些共有的操作
 */
public class BaseFragment extends Fragment{
	
	/***
	 * 配置listview的上拉下拉刷新
	 */
	protected final void configureListView(PullToRefreshListView mListView)
	{
		 // BOTH enables pulling at the top and at the bottom; proxy (true, false) then labels the
		 // top end and (false, true) labels the bottom end.
		 mListView.setMode(Mode.BOTH);
	     mListView
	    .getLoadingLayoutProxy(true, false)
		.setPullLabel("下拉刷新...");
	     
	     mListView
	    .getLoadingLayoutProxy(true, false)
		.setRefreshingLabel("正在加载...");
	     
	     mListView
	    .getLoadingLayoutProxy(true, false)
			.setReleaseLabel("松手刷新");
	     
	     mListView
	    .getLoadingLayoutProxy(false, true)
		.setPullLabel("查看更多");
	     
	     mListView
	    .getLoadingLayoutProxy(false, true)
		.setRefreshingLabel("正在加载...");
	     
	     mListView
	    .getLoadingLayoutProxy(false, true)
		.setReleaseLabel("松手载入更多");
	     // The no-argument proxy spans both ends, so one drawable serves both refresh and
	     // load-more.
	     mListView
	    .getLoadingLayoutProxy()
			.setLoadingDrawable(
					this.getResources().getDrawable(
									R.drawable.background));
	}
	/**
	 * 配置好ListView后加载数据
	 * @param refreshListView
	 */
	public final void loadData(PullToRefreshListView refreshListView)
	{
		LoadDataTask task = new LoadDataTask(this,refreshListView);
		task.execute();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
