/*
 * Shows the wallet's account-detail list in a pull-to-load list and keeps the parent
 * MyWalletActivity's balance, points, coupon and meal counters in step. The root view is inflated
 * once in onCreate and reused by onCreateView, which triggers a one-time load. Requests run on
 * background threads: the list request is given listHandler, and when no token is held a token
 * fetch is started with networkHandler instead. The flags hasData and forceReload, together with
 * lastPage, decide what showList and showEmptyOrRefresh display. Balance-change events from
 * EventBus adjust the shown balance and request page one again.
 */
package com.robot.ihardy.fragment;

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
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.BalanceChangedEvent;
import com.robot.ihardy.view.RechargeDialog;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements View.OnClickListener {

	private Button accountButton;
	/**
	 * Kept as text because it is shown as-is; it becomes "0" when the server sends an empty or
	 * null value.
	 */
	private String points= "";
	/**
	 * Zero means loadData still has to fetch. loadData sets it to 1 after the first request, and
	 * refresh sets it back to 0.
	 */
	private int initCount=0;
	private Handler networkHandler = new AccountLoginHandler(this);
	private RechargeDialog rechargeDialog = null;
	int pageNum = 1;
	int nextPage;

	MyApplication app;
	private TextView emptyHintText;
	TextView loadingText;
	RelativeLayout contentLayout;
	PullToRefreshListView listView;
	JSONArray records;
	String userId, userKey, token;
	Map params;
	LayoutInflater inflater;
	AccountAdapter adapter;
	Handler listHandler = new AccountListHandler(this);
	private String balance = "";
	private int couponCount;
	private int mealCount;
	private View rootView;
	/**
	 * Whether the list already holds records; showEmptyOrRefresh uses it to choose between the
	 * empty hint and a toast.
	 */
	boolean hasData;
	/**
	 * While true, showEmptyOrRefresh changes nothing on screen; the balance event sets it before
	 * its reload.
	 */
	boolean forceReload;
	/**
	 * When 1, showList turns off pull-to-load because there is no further page.
	 */
	int lastPage;

	/***
	 * 更新钱包信息
	 * @param json 服务端返回
	 */
	final void updateWalletInfo(JSONObject json) {
		if (json != null) {
			try {
				// 替换界面账户、积分、优惠券和套餐的值
				balance = json.getString("money"); //  账户余额
				// For a JSON null, getString gives the literal text "null", so that text and an
				// empty string both fall back to "0.00".
				if (balance == null || balance.equals("null") || balance.equals("")) {
                    balance = "0.00";
                }
				points = json.getString("jf"); // 积分
				if (points == null || points.equals("null") || points.equals("")) {
                    points = "0";
                }
				couponCount = json.getInt("yhq"); // 优惠券数量
				mealCount = json.getInt("tc"); // 套餐数量
			} catch (JSONException e) {
				// A JSONException stops the remaining reads, and the fields not yet read keep
				// their previous values. The screen below is still updated with whatever the
				// fields hold.
				e.printStackTrace();
			}
			// 替换主界面中的值
			MyWalletActivity parent = (MyWalletActivity) getActivity();
			// Null once the fragment is detached; the values are then only kept in the fields.
			if (parent != null) {
				parent.getAccountText().setText(balance);
				parent.getIntegralText().setText(points);
				parent.getVoucherText().setText(couponCount + "");
				parent.getMealText().setText(mealCount + "");
			}
		}
	}

	/**
	 * 获取界面组件
	 */
	private void bindViews() {
		// Must run after rootView is inflated in onCreate, since every lookup below reads from it.
		app = (MyApplication) getActivity().getApplication();
		
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
		accountButton = (Button)rootView.findViewById(R.id.charge_button);
		emptyHintText = (TextView)rootView.findViewById(R.id.error_hint);
		loadingText = (TextView)rootView.findViewById(R.id.loading_text);
	
		setupListView();
		setListeners();
	}
	
	/** 
	 * 设置账户明细列表
	 */
	private void setupListView() {
		listView = (PullToRefreshListView)rootView.findViewById(R.id.account_list);
		// Only pulling up from the list's end is enabled, and it loads further pages. refresh
		// restores this mode after showList may have disabled it.
		listView.setMode(Mode.PULL_FROM_END);
		listView.getLoadingLayoutProxy(false, true).setPullLabel("查看更多");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松手载入更多");
		listView.setOnRefreshListener(new AccountRefreshListener(this));
	}
	
	/** 
	 * 获取加载数据
	 */
	private void loadData() {
		// Skips while detached, because the identity and token are read from MyWalletActivity.
		if (getActivity() == null) {
			Log.v("---accountFragment---", "getActivity为空"); 
			return;
		}
		// This guard lets repeated onCreateView calls send only one request. refresh clears it to
		// force a new first-page load.
		if(initCount==0){
			userId = ((MyWalletActivity)getActivity()).getWalletUserId();
			userKey = ((MyWalletActivity)getActivity()).getDeviceSn();
			token = ((MyWalletActivity)getActivity()).getToken();
			params = new HashMap();
			params.put("pagenum", "1");
			requestList();
			initCount++;
		}
	}
	
	/**
	 * 请求账户明细数据
	 */
	final void requestList() {
		// A null or empty token starts a token fetch instead of the list request. The list request
		// sends the current params, so callers set pagenum before calling.
		if (token != null && !token.equals("")) { // 如果Token不为空
			// 通过Token获取账户明细
			new Thread(
					new TimedPayTask(
							"https://api.service.example/users/Userpointandmoney/inOutList", 
							params, 
							userId, 
							userKey, 
							token, 
							listHandler)).start();
		} else {
			// 否则先获取Token
			new Thread(
					new TokenFetchTask(
							userId, 
							userKey, 
							networkHandler)).start();
		}
	}

	/**
	 * 显示账户明细列表数据
	 */
	final void showList() {
		contentLayout.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		emptyHintText.setVisibility(View.GONE);
		// A lastPage of 1 means there is a single page, so pulling for more is turned off.
		if (lastPage == 1) {
			listView.setMode(Mode.DISABLED);
		}
		// A new adapter is built on each call rather than updating the old one.
		adapter = new AccountAdapter(this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示内容为空或刷新提示
	 */
	final void showEmptyOrRefresh() {
		// Nothing changes while forceReload is set. Otherwise, with no data yet, the tappable
		// error hint replaces the list; with data, a toast is shown and the pull spinner stops.
		if (!forceReload) {
			if (!hasData) {
				contentLayout.setVisibility(View.GONE);
				emptyHintText.setVisibility(View.VISIBLE);
				emptyHintText.setOnClickListener(this);
				listView.setVisibility(View.GONE);
			} else {
				ToastUtil.showDefaultToast(getActivity());
				listView.onRefreshComplete();
			}
		}
	}
	
	/** 
	 * 设置各类按钮事件监听器
	 */
	private void setListeners() {
		accountButton.setOnClickListener(this);
	}

	/** 
	 * 重新加载
	 */
	private void reloadData() {
		contentLayout.setVisibility(View.VISIBLE);
		emptyHintText.setVisibility(View.GONE);
		requestList();
	}
	
	/**
	 *  显示账户充值对话框
	 */
	private void showAccountDialog() {
		// Keeps to one dialog at a time: a new one is built only if none exists or the last one
		// was closed.
		if(rechargeDialog == null || !rechargeDialog.isShowing()){
			rechargeDialog = new RechargeDialog(getActivity(), R.style.load_Dialog, "account");
			rechargeDialog.show();
		}
	}
	
	// 刷新界面
	public void refresh() {
		// Clears all load state and shows the loading layout. loadData then passes its guard and
		// fetches page one again with a fresh identity and token.
		forceReload = false;
		hasData = false;
		initCount=0;
		listView.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		emptyHintText.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		listView.setMode(Mode.PULL_FROM_END);
		loadData();
	}

	/**
	 * 各类按钮事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.charge_button: showAccountDialog(); break; // 显示账户充值对话框
			case R.id.error_hint: reloadData(); break; // 点击加载
			default: break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getActivity().getLayoutInflater();
		rootView = inflater.inflate(R.layout.fragment_account, null);
		bindViews(); // 获取界面组件
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is built once in onCreate and returned again whenever the view is recreated.
		// Android rejects adding a view that still has a parent, so it is detached from the old
		// one first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		loadData();
		return rootView;
	}
	
	@Override
    public void onDestroy() {
        // Dismissing an open dialog before the fragment goes stops its window from outliving the
        // activity.
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        // Pairs with register in onCreate, so the bus holds no reference to the fragment after
        // destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	/**
	 * 余额变动事件回调
	 * @param event 值
	 */
	public void onEventMainThread(BalanceChangedEvent event) {
	    if(event != null && event.getValue() != null) {
    		// The event value is a change added to the displayed balance, in exact decimals:
    		// "10" plus "0.00" gives "10.00". Before the wallet info has loaded the balance is
    		// empty and is left so; the list request below brings it.
    		if (!balance.equals(""))
    			balance = new BigDecimal(event.getValue()).add(new BigDecimal(balance)).toString();
    		MyWalletActivity parent = (MyWalletActivity) getActivity(); // 获取MyWalletActivity
    		if (parent != null) {
    			parent.getAccountText().setText(balance);
    		}
    		// 再次请求列表
    		params = new HashMap();
    		params.put("pagenum", "1");
    		hasData = false;
    		forceReload = true;
    		requestList();
	    }
	}
}
