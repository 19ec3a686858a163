/*
 * Shows the points history in a pull-to-load list and opens the points shop from a button. The
 * root view is inflated once in onCreate; onCreateView reuses it and calls loadOnce, which runs
 * refresh the first time only. refresh reads the user id, device serial and token from
 * MyWalletActivity and requests page one on a background thread. When the token is missing or
 * "overdue", it starts a token fetch instead. Points-change events from EventBus update the
 * parent's counters and request page one again with forceReload set.
 */
package com.robot.ihardy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.activity.ShopActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.PointsChangedEvent;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class IntegralFragment extends Fragment implements View.OnClickListener {

	private TextView pointsButton;
	private Button shopButton;
	/**
	 * Counts first loads; loadOnce calls refresh only while this is 0.
	 */
	private int requestCount=0;
	int pageNum = 1;
	int nextPage;

	MyApplication app;
	TextView emptyText;
	RelativeLayout contentLayout;
	PullToRefreshListView listView;
	JSONArray records;
	String userId, userKey, token;
	Map params;
	LayoutInflater inflater;
	IntegralAdapter adapter;
	Handler listHandler = new IntegralListHandler(this);
	private Handler networkHandler = new IntegralLoginHandler(this);
	/**
	 * Last value from a points event, shown as-is in the parent's points counter.
	 */
	String points;
	private View rootView;
	boolean hasData;
	/**
	 * While true, showEmptyOrRefresh leaves the screen unchanged.
	 */
	boolean forceReload;
	int lastPage;

	/**
	 * 获取界面组件
	 */
	private void bindViews() {
		app = (MyApplication) getActivity().getApplication();

		contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
		pointsButton = (TextView)rootView.findViewById(R.id.point_show);
		emptyText = (TextView)rootView.findViewById(R.id.integral_empty);
		shopButton = (Button)rootView.findViewById(R.id.integral_shop);
		setupListView();
		setListeners();
	}

	/**
	 * 设置积分列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView)rootView.findViewById(R.id.account_list);
		// Pulling up from the list's end loads more pages; showList turns this off when lastPage
		// is 1.
		listView.setMode(Mode.PULL_FROM_END);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("查看更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松手载入更多");
		listView.setOnRefreshListener(new IntegralRefreshListener(this));
	}

	/**
	 * 设置积分展示视图和商城视图事件监听器
	 */
	private void setListeners() {
		pointsButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
	}

	/**
	 * 加载一次
	 */
	private void loadOnce() {
		Log.v("---wallet---", "integral--" + requestCount);
		// A detached fragment skips loading, because refresh needs MyWalletActivity.
		if (getActivity() == null) {
			Log.v("---integralFragment---", "getActivity为空"); 
			return;
		}
		if (requestCount == 0) { // 如果请求次数为0次
			refresh(); // 重新加载
			requestCount ++; // 请求次数加1
		}
	}

	/**
	 * 请求积分列表
	 */
	final void requestList() {
		// A token of "overdue" counts as missing, so a new one is fetched rather than calling the
		// list endpoint with it.
		if (token != null && !token.equals("") && !token.equals("overdue")){
			new Thread(new TimedPayTask(
					"https://api.service.example/users/Userdetail/Pointlist", 
					params, userId, userKey, token, listHandler)).start();
		} else {
			new Thread(new TokenFetchTask(userId, userKey, networkHandler)).start();
		}
	}

	final void showList() {
		contentLayout.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		pointsButton.setVisibility(View.GONE);
		// With one page in total there is nothing to pull for, so the pull mode is disabled.
		if (lastPage == 1) {
			listView.setMode(Mode.DISABLED);
		}
		// The adapter receives the records array held in this fragment.
		adapter = new IntegralAdapter(this, records);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
	}

	private void showEmptyState(){
		// pointsButton doubles as a tap-to-reload view here; tapping it calls showPointsList.
		listView.setVisibility(View.GONE);
		pointsButton.setVisibility(View.VISIBLE);
		pointsButton.setOnClickListener(this);
	}

	final void showEmptyOrRefresh() {
		// forceReload suppresses both outcomes, so an event-driven reload never swaps the list for
		// the empty view.
		if (!forceReload) {
			if (!hasData) {
				contentLayout.setVisibility(View.GONE);
				showEmptyState();
			} else {
				ToastUtil.showDefaultToast(getActivity());
				listView.onRefreshComplete();
			}
		}
	}

	/**
	 * 打开积分商城
	 */
	private void openShop() {
		startActivity(new Intent(getActivity(), ShopActivity.class));
		// Applies the slide-in animation to the activity transition just started.
		getActivity().overridePendingTransition(R.anim.move_in_right, R.anim.hold);
	}

	/**
	 * 重新请求积分列表
	 */
	private void showPointsList() {
		// Hides the reload view and shows the loading layout, then asks again with the existing
		// params.
		pointsButton.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		requestList();
	}

	public void refresh() {
		// The paging key here is "page", while the account tab uses "pagenum".
		if (getActivity() != null){
			userId = ((MyWalletActivity)getActivity()).getWalletUserId();
			userKey = ((MyWalletActivity)getActivity()).getDeviceSn();
			token = ((MyWalletActivity)getActivity()).getToken();
			params = new HashMap();
			params.put("page", "1");
			requestList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.point_show: showPointsList(); break; 	// 重新加载
			case R.id.integral_shop:openShop();break; // 打开积分商城
			default: break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getActivity().getLayoutInflater();
		rootView = inflater.inflate(R.layout.fragment_integral, null);
		bindViews(); // 获取界面组件
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView outlives each view creation, so it is detached from any earlier parent before
		// being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		loadOnce();
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 积分变动事件回调
	 * @param event 值
	 */
	public void onEventMainThread(PointsChangedEvent event) {
		if(event != null && event.getValue() != null) {
    		// 更新界面
    		this.points = event.getValue();  // 获取积分
    		MyWalletActivity parent = (MyWalletActivity) getActivity();
    		if (parent != null) {
    			parent.getIntegralText().setText(points);
    			// 增加优惠券的数量
    			int coupon = Integer.parseInt(parent.getVoucherText().getText().toString()) + 1;
    			parent.getVoucherText().setText(coupon + "");
    		}
    		// 再次请求列表
    		params = new HashMap();
    		params.put("page", "1");
    		this.hasData = false;
    		forceReload = true;
    		requestList();
	    }
	}
}
