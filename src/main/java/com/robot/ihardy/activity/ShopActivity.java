/*
 * Points-shop screen that lists coupons a user can buy with points. onCreate leads to
 * loadUserInfo, which reads the login phone, device serial and cached access token. loadCoupons
 * then starts a background request: without a token it first runs TokenFetchTask, otherwise it
 * calls the coupons endpoint directly with TimedPayTask. Results come back through the Handler
 * fields, which receive this activity and can call its package-level methods such as showCoupons,
 * showRefreshButton, updatePoints and showExchangeDialog. The points string is shared state that
 * these methods read to fill the balance view and to decide whether an exchange is allowed.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.PointsChangedEvent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;

/**
 * @Descrip 积分商城:优惠券兑换界面
 */
public class ShopActivity extends Activity implements OnClickListener {
	
	private ListView couponList;
	private RelativeLayout backLayout;
	private TextView pointsText, refreshText, helpText, tipText;
	LinearLayout pointsLayout;
	/**
	 * points holds the user's balance as text; the code treats null, empty and the literal "null"
	 * alike as no points.
	 */
	String points, loginToken, accessToken, userId;
	MyApplication app;
	MessageDialog loadingDialog;
	/**
	 * Reset to "1" whenever loadCoupons has to fetch a token first.
	 */
	String pageNumber = "1";
	Map params, pendingParams;
	Dialog exchangeDialog;
	/**
	 * Passed to TokenFetchTask in loadCoupons when no access token is cached.
	 */
	Handler userInfoHandler = new ShopDataHandler(this);
	/**
	 * Passed to TimedPayTask for the coupons request.
	 */
	Handler couponsHandler = new ShopPointsHandler(this);
	Handler pointsHandler = new CouponExchangeResultHandler(this);
	
	private void initViews() {
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back_coupons);
		pointsLayout = (LinearLayout) findViewById(R.id.ll_carpoints);
		helpText = (TextView) findViewById(R.id.tv_help_coupons);
		refreshText = (TextView) findViewById(R.id.tv_refresh);
		pointsText = (TextView) findViewById(R.id.tv_carpoints);
		couponList = (ListView) findViewById(R.id.lv_coupons);
		tipText = (TextView) findViewById(R.id.tv_exceed_warning);
		loadUserInfo();
		bindListeners();
	}
	
	/**
	 * The parameter points is the coupon's cost, and this.points is the user's balance. For
	 * example, a balance of "120" against a cost of "150" only shows the shortage toast, while a
	 * balance of "200" opens the confirm dialog. Both strings go through Float.parseFloat, so
	 * non-numeric text throws NumberFormatException.
	 */
	final void showExchangeDialog(final String points, String price, final String couponStockId) {
		if (this.points == null || this.points.equals("null") ||
			this.points.equals("")) {
			ToastUtil.showToast(ShopActivity.this, "您的积分不足,请先获取积分");
		}else{
			float ownedPoints = Float.parseFloat(this.points);
			float requiredPoints = Float.parseFloat(points);
			if (ownedPoints < requiredPoints) {
				ToastUtil.showToast(ShopActivity.this, "您的积分不足,请先获取积分");
			}else{
				exchangeDialog = new Dialog(ShopActivity.this, R.style.Dialog_Msg);
				exchangeDialog.show();
				Window window = exchangeDialog.getWindow();
				// setContentView on the shown dialog's window replaces its content with the
				// confirm layout, so the views below are found through window.
				window.setContentView(getLayoutInflater().inflate(
				        R.layout.package_user_query_dialog, null));
				TextView priceText = (TextView) window.findViewById(R.id.tv_price);
				TextView pointsText = (TextView) window.findViewById(R.id.tv_points);
				priceText.setText("￥"+price);
				pointsText.setText(points + "积分");
				TextView  confirmText = (TextView) window.findViewById(R.id.btnOK);
				TextView  cancelText = (TextView) window.findViewById(R.id.btnCancel);
				// Confirm passes the stock id and cost to ExchangeClickListener; cancel only goes
				// to DismissDialogListener.
				confirmText.setOnClickListener(new ExchangeClickListener(ShopActivity.this, couponStockId, points));
				cancelText.setOnClickListener(new DismissDialogListener(ShopActivity.this));
			}
		}
	}
	
	final void showCoupons(JSONArray jsonArray) {
		if (points == null || points.equals("null") ||
				points.equals("")) {
			// A missing balance is displayed as 0.
			pointsText.setText("0");
		}else{
			pointsText.setText(points);
		}
		ShopCouponAdapter coupAdapter = new ShopCouponAdapter(this, jsonArray);
		couponList.setAdapter(coupAdapter);
	}
	
	private void loadUserInfo() {
		loginToken = AppUtils.getLoggedInPhone(this);
		userId = AppUtils.getDeviceSn(this);
		accessToken = app.getToken();
		loadCoupons();
	}
	
	private void loadCoupons(){
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		// A fresh, empty map is created for each load, so the coupons request carries no extra
		// parameters.
		params = new HashMap();
		if(accessToken == null || accessToken.equals("")){
			pageNumber = "1";
			// With no cached token, a token is fetched first on a new thread, and its result goes
			// to userInfoHandler rather than directly to the coupon list.
			new Thread(new TokenFetchTask(loginToken, userId, userInfoHandler)).start();
		}else{
			String endPoint = "https://online.service.example/users/Userfinancial/coupons";
			new Thread(new TimedPayTask(endPoint, params,
					loginToken, userId,
					accessToken, couponsHandler)).start();
		}
	}
	
	final void showRefreshButton(){
		// Makes the refresh link visible again; refresh hides it before it reloads.
		refreshText.setVisibility(View.VISIBLE);
		refreshText.setOnClickListener(this);
	}
	
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		helpText.setOnClickListener(this);
		refreshText.setOnClickListener(this);
	}
	
	final void updatePoints(){
		pointsText.setText(points);
		// Posts the new balance as a PointsChangedEvent so that other EventBus subscribers can
		// update their own displays.
		EventBus.getDefault().post(new PointsChangedEvent(points));
	}
	
	private void refresh(){
		refreshText.setVisibility(View.GONE);
		loadCoupons();
	}
	
	private void closePage(){
		this.finish();
		overridePendingTransition(R.anim.activity_anim_default,
				R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_coupons:
			closePage();
			break;
		case R.id.tv_help_coupons:
			startActivity(new Intent(this, HelpIntegralActivity.class));
			break;
		case R.id.tv_refresh:
			refresh();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_exchange_layout2);
		initViews();
	}
	@Override
	protected void onDestroy() {
		// loadingDialog is created by loadCoupons, which onCreate always reaches, so it is set by
		// the time this runs.
		loadingDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs closePage for the slide-out animation before the default key handling.
			closePage();
		}
		return super.onKeyDown(keyCode, event);
	}
}
