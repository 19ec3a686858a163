/*
 * Shows the user's meal plans in a plain list sized to its content, with a row that opens meal
 * consumption and a tap-to-reload text. The root view is inflated once in onCreate, and
 * onCreateView reuses it and calls loadOnce. On its first run, loadOnce builds page-one params and
 * either requests the meal list with listHandler or, when the token is missing or "overdue",
 * starts a token fetch with networkHandler. reloadMeals repeats the same choice with the stored
 * params. updateWalletInfo writes the balance, points, coupon and meal counts into the activity
 * captured in onAttach.
 */
package com.robot.ihardy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.MealconsumeActivity;
import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ListViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-套餐View
 *
 */
public class MyMealFragment extends Fragment implements View.OnClickListener {

	int spacingSmall=0; //间距小像素值
	int spacingLarge; //间距大像素值

	private RelativeLayout consumeLayout;
	RelativeLayout emptyLayout;
	private TextView refreshText;
	private ListView listView;
	private MealListAdapter adapter;
	/**
	 * Last array passed to showMeals, which is also handed to the adapter.
	 */
	private JSONArray meals ;
	TextView titleText;
	MyApplication app;
	LayoutInflater inflater;
	private View rootView;
	/**
	 * Held as text straight from the response and written into the activity's counters.
	 */
	private String balance,points,mealCount,couponCount;
	Map params;
	String userId, userKey, token;
	/**
	 * Set in onAttach. updateWalletInfo writes the counters through it and skips that step while
	 * it is null.
	 */
	MyWalletActivity walletActivity;
	/**
	 * Stays zero until loadOnce has sent its first request.
	 */
	private int requestCount=0;
	private Handler networkHandler = new MyMealLoginHandler(this);
	Handler listHandler = new MyMealListHandler(this);

	/**
	 * 获取界面组件 
	 */
	private void bindViews() {
		app = (MyApplication) getActivity().getApplication();
		spacingSmall=getResources().getDimensionPixelSize(R.dimen.spacingSmall);
		spacingLarge=getResources().getDimensionPixelSize(R.dimen.mva_spacingLarge);
		consumeLayout = (RelativeLayout) rootView.findViewById(R.id.consume_layout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
		refreshText = (TextView) rootView.findViewById(R.id.c_refresh);
		titleText = (TextView) rootView.findViewById(R.id.meal_title);
		listView = (ListView) rootView.findViewById(R.id.cmeal_list);
		setListeners();
	}

	/**
	 * 显示套餐列表
	 */
	void showMeals(JSONArray json) {
		// Hides the loading layout and shows the list, with a fresh adapter on each call.
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		meals = json;
		adapter = new MealListAdapter(this, meals);
		listView.setAdapter(adapter);
		// 根据加载的数据设置listView的高度
		ListViewUtils.setHeightToContent(listView);
	}

	/**
	 * 根据请求返回更新账户、积分、优惠券和套餐情况
	 * @param json 服务端返回
	 */
	void updateWalletInfo(JSONObject json) {
		// A JSONException on any key skips everything after it, including the screen update, since
		// all of it sits inside this try.
		try {
			// The balance comes from key "ye" here, while the account tab reads "money".
			balance = json.getString("ye"); // 余额
			mealCount = json.getString("tc"); // 套餐
			couponCount = json.getString("yhq"); // 优惠券
			points = json.getString("jf"); // 积分
			// The literal text "null" from a JSON null, or an empty value, falls back to "0.00"
			// for the balance and "0" for points. Coupon and meal counts are shown unchanged.
			if (balance == null || balance.equals("null") || balance.equals("")) {
                balance = "0.00";
            }
			if (points == null || points.equals("null") || points.equals("")) {
                points = "0";
            }
			if (walletActivity != null) {
				walletActivity.getAccountText().setText(balance);
				walletActivity.getIntegralText().setText(points);
				walletActivity.getVoucherText().setText(couponCount);
				// 更新套餐数量
				walletActivity.getMealText().setText(mealCount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置各类按钮事件监听器
	 */
	private void setListeners() {
		refreshText.setOnClickListener(this);
		consumeLayout.setOnClickListener(this);
	}

	private void loadOnce() {
		Log.v("---wallet---", "meal--" + requestCount);
		if (getActivity() == null) {
			Log.v("---MyMealFragment---", "getActivity为空"); 
			return;
		}
		if (requestCount == 0) {
			// userId (the phone) and userKey (the device serial) come from AppUtils here, not from
			// the activity as in the other tabs, and the token comes from app.getToken.
			userId = AppUtils.getLoggedInPhone(getActivity());
			userKey = AppUtils.getDeviceSn(getActivity());
			token = app.getToken();
			// Only the first page is requested, and reloadMeals later reuses these params.
			params = new HashMap();
			params.put("pagenum", "1");
			if (token != null && !token.equals("") && !token.equals("overdue")) { // 如果Token不为空
				// 直接请求套餐列表
				new Thread(
						new TimedPayTask(
								"https://api.service.example/users/Userpointandmoney/mylist", 
								params,
								userId, 
								userKey,
								token, 
								listHandler
						)).start();
			} else {
				// 否则根据userId和userKey获取token
				new Thread(
						new TokenFetchTask(
								userId, 
								userKey, 
								networkHandler
						)).start();
			}
			// Counted after sending on either path, so a later onCreateView does not send again.
			requestCount++; // 请求次数加1
		}
	}

	/*
	 * 显示重新请求
	 */
	final void showRefreshButton() {
		// Swaps the loading layout for the tap-to-reload text.
		emptyLayout.setVisibility(View.GONE);
		refreshText.setVisibility(View.VISIBLE);
		refreshText.setOnClickListener(this);
	}

	/**
	 *  重新恢复初始状态
	 */
	private void reloadMeals() {
		refreshText.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		// Uses the same token rule as loadOnce: a null, empty or "overdue" token leads to a token
		// fetch instead of the list request.
		if (token != null && !token.equals("") && !token.equals("overdue")) {
			new Thread(
				new TimedPayTask(
						"https://api.service.example/users/Userpointandmoney/mylist", 
						params, 
						userId, 
						userKey, 
						token,
						listHandler
				)).start();
		} else {
			new Thread(
				new TokenFetchTask(
					userId, 
					userKey, 
					networkHandler
				)).start();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a MyWalletActivity; the cast throws for any other activity.
		walletActivity = (MyWalletActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.consume_layout:
				// Opens meal consumption with a slide-in transition.
				startActivity(new Intent(getActivity(), MealconsumeActivity.class));
				getActivity().overridePendingTransition(R.anim.move_in_right,
						R.anim.hold);
				break;
			case R.id.c_refresh: reloadMeals(); break;
			default: break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getActivity().getLayoutInflater();
		rootView = inflater.inflate(R.layout.fragment_meal, null);
		bindViews(); // 获取界面组件
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is reused across view creations, so it is detached from any former parent
		// before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) { // 如果不为空
			// 全部删除
			parent.removeAllViewsInLayout();
		}
		loadOnce();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
