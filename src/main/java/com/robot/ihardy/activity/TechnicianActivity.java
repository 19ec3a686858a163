/*
 * Shows technicians near a location in two tabs, each with a list or an empty-state text. onCreate
 * runs initViews, which reads the location from the launching intent, shows a loading dialog and
 * starts a background TimedPayTask whose reply goes to responseHandler; then click listeners are
 * bound and the tab indicator is sized. showLists and showRefreshButton are left package-visible,
 * unlike the other helpers, for displaying results or offering a retry. currentTab,
 * halfScreenWidth and requestParams are shared by tab switching, the indicator animation and every
 * reload.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TechnicianActivity extends BaseActivity implements View.OnClickListener{

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private RelativeLayout backLayout, mapLayout;
	private TextView refreshText;

	private TextView firstEmptyText, secondEmptyText, tabTextFirst,
			tabTextSecond, indicatorView;
	LinearLayout contentLayout;
	/**
	 * Half the screen width: both the indicator's width and the distance it slides between tabs.
	 */
	private int halfScreenWidth;
	private boolean fromNewIntent;// 是否发出重新请求列表的intent
	
	private RelativeLayout firstPageLayout, secondPageLayout;
	
	private ListView firstListView, secondListView;
	private TechnicianListAdapter firstAdapter, secondAdapter;
	/**
	 * Created with the activity on the main thread, so it exists before readArguments starts the
	 * first request and delivers replies on that thread.
	 */
	private Handler responseHandler = new TechnicianHandler(this);
	
	String deviceSn;
	private String userToken, userAccount;
	private String address, city, searchPosition;
	private double longitude, latitude;
	MessageDialog loadingDialog;
	private MyApplication app;
	// 获取列表的请求参数
	private Map requestParams;
	
	ArrayList firstItems;
	ArrayList secondItems;
	// 为false时不显示列表
	boolean dataReady = true;
	// 当前tab，0为左侧，1为右侧
	private int currentTab = 0;
	
	private void initViews(){
		ActivityCollector.getInstance().addActivity(this);
		
		app = (MyApplication) getApplication();
		
		backLayout = (RelativeLayout) findViewById(R.id.layout_back);
		contentLayout = (LinearLayout) findViewById(R.id.layout_height);

		firstPageLayout = (RelativeLayout) findViewById(R.id.technician_layout_tab_one);
		secondPageLayout = (RelativeLayout) findViewById(R.id.technician_layout_tab_two);
		refreshText = (TextView) findViewById(R.id.view_refresh);
		
		firstListView = (ListView) findViewById(R.id.technician_list_tab_one);
		secondListView = (ListView) findViewById(R.id.technician_list_tab_two);

		firstEmptyText = (TextView) findViewById(R.id.technician_list_empty_text);
		secondEmptyText = (TextView) findViewById(R.id.technician_list_empty_text_tab2);

		tabTextFirst = (TextView) findViewById(R.id.text_tab_left);
		tabTextSecond = (TextView) findViewById(R.id.text_tab_right);
		indicatorView = (TextView) findViewById(R.id.text_tab_indicator);
		
		mapLayout = (RelativeLayout) findViewById(R.id.technician_layout_map);
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsFactory.buildOptions(120,
				R.drawable.default_image, R.drawable.default_image,
				R.drawable.default_image);
		
		readArguments();
		bindClickListeners();
		initIndicatorWidth();
	}
	// 展示两个tab的列表
	void showLists(ArrayList firstItems, ArrayList secondItems){
		// The page matching currentTab is made visible here too, so results arriving after a tab
		// switch land on the tab being viewed.
		if(currentTab == 0){
			secondPageLayout.setVisibility(View.GONE);
			firstPageLayout.setVisibility(View.VISIBLE);
		}
		else {
			secondPageLayout.setVisibility(View.VISIBLE);
			firstPageLayout.setVisibility(View.GONE);
		}
		
		// A list is shown only if it has items and dataReady is true; otherwise its empty text is
		// shown, so setting dataReady false blanks both tabs.
		if(firstItems.size()!=0&&dataReady){
			firstEmptyText.setVisibility(View.GONE);
			firstListView.setVisibility(View.VISIBLE);
			// A fresh adapter is built on every call, replacing any list shown by an earlier
			// request.
			firstAdapter = new TechnicianListAdapter(this, firstItems);
			firstListView.setAdapter(firstAdapter);
		}else{
			firstListView.setVisibility(View.GONE);
			firstEmptyText.setVisibility(View.VISIBLE);
		}
		
		if(secondItems.size()!=0&&dataReady){
			secondEmptyText.setVisibility(View.GONE);
			secondListView.setVisibility(View.VISIBLE);
			secondAdapter = new TechnicianListAdapter(this, secondItems);
			secondListView.setAdapter(secondAdapter);
		}else{
			secondListView.setVisibility(View.GONE);
			secondEmptyText.setVisibility(View.VISIBLE);
		}
	}
	// 根据获取的屏幕宽度计算指示器宽度
	private void initIndicatorWidth() {
		halfScreenWidth = AppUtils.getScreenWidth(this) / 2;
		indicatorView.setWidth(halfScreenWidth);
	}
	// 读取参数并请求技师列表
	private void readArguments() {
		// Without extras the coordinates stay 0.0 and the strings null; HashMap accepts those
		// nulls, so the request still goes out with them.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			longitude = bundle.getDouble("lng");
			latitude = bundle.getDouble("lat");
			address = bundle.getString("address");
			city = bundle.getString("city");
			searchPosition = bundle.getString("search_position");
		}

		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		deviceSn = AppUtils.getLoggedInPhone(this);
		// userToken is filled from getDeviceSn and deviceSn from getLoggedInPhone. Both are
		// passed to the task in this order.
		userToken = AppUtils.getDeviceSn(this);
		userAccount = app.getToken();
		// Built once here and reused by reload and onNewIntent, so later requests repeat the same
		// location.
		requestParams = new HashMap();
		requestParams.put("currentlng", Double.toString(longitude));
		requestParams.put("currentlat", Double.toString(latitude));
		requestParams.put("city", city);
		requestParams.put("search_position", searchPosition);
		requestParams.put("position", address);
		requestData();

	}
	// 请求技师列表
	private void requestData() {
		// Runs on its own thread; results come back only through responseHandler, never as a
		// return value.
		new Thread(new TimedPayTask("https://server.example/users/Userandtec/index",
				requestParams, deviceSn, userToken, userAccount, responseHandler)).start();
	}
	// 提示并显示刷新按钮
	final void showRefreshButton(){
		ToastUtil.showDefaultToast(this);
		// Once onNewIntent has set fromNewIntent, failures only show the toast and no refresh
		// button appears.
		if(!fromNewIntent){
			refreshText.setVisibility(View.VISIBLE);
			refreshText.setOnClickListener(this);
		}
	}

	private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		refreshText.setOnClickListener(this);

		tabTextFirst.setOnClickListener(this);
		tabTextSecond.setOnClickListener(this);

		mapLayout.setOnClickListener(this);
	}
	
	private void selectFirstTab(){
		// Acts only when the other tab is active, so tapping the current tab does not replay the
		// slide.
		if(currentTab == 1){
			tabTextFirst.setTextColor(getResources().getColor(R.color.main_green));
			tabTextSecond.setTextColor(getResources().getColor(R.color.dark_text));

			// currentTab must be updated before slideIndicator, which reads it to pick the
			// direction.
			currentTab = 0;
			slideIndicator();
			
			secondPageLayout.setVisibility(View.GONE);
			firstPageLayout.setVisibility(View.VISIBLE);
		}
	}
	private void selectSecondTab(){
		if(currentTab == 0){
			tabTextSecond.setTextColor(getResources().getColor(R.color.main_green));
			tabTextFirst.setTextColor(getResources().getColor(R.color.dark_text));

			currentTab = 1;
			slideIndicator();
			
			firstPageLayout.setVisibility(View.GONE);
			secondPageLayout.setVisibility(View.VISIBLE);
		}
	}
	// 使两个tab间的动画以被点击的tab为依据更换到相邻的tab
	private void slideIndicator(){
		Animation anim;
		// currentTab already holds the new tab: with a 1080-pixel screen, half is 540, so going
		// right slides from 0 to 540 and going left from 540 back to 0, over 200 ms.
		if (currentTab == 0) {
			anim = new TranslateAnimation(halfScreenWidth, 0, 0, 0);
		} else {
			anim = new TranslateAnimation(0, halfScreenWidth, 0, 0);
		}
		anim.setFillAfter(true);
		anim.setDuration(200);
		indicatorView.setAnimation(anim);
		indicatorView.startAnimation(anim);
	}
	private void openMap(){
		Intent intent = new Intent(this, MapActivity.class);
		Bundle bundle = new Bundle();
		// Passed as the activity_flag extra for MapActivity to read.
		bundle.putString("activity_flag", "tec_all");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private void reload(){
		refreshText.setVisibility(View.GONE);
		// A new dialog is shown for each reload, and the refresh text stays hidden until another
		// failure shows it again.
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		requestData();
	}
	private void finishWithAnimation() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
			this.finishWithAnimation();
			break;
		case R.id.text_tab_left:
			this.selectFirstTab();
			break;
		case R.id.text_tab_right:
			this.selectSecondTab();
			break;
		case R.id.technician_layout_map:
			this.openMap();
			break;
		case R.id.view_refresh:
			this.reload();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_technician);
		initViews();
	}
	@Override
	protected void onDestroy() {
		// readArguments always runs during onCreate and assigns loadingDialog, so it is non-null
		// here.
		loadingDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back finishes with the slide transition, then the default key handling still runs.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finishWithAnimation();
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent's extras are not read; the request reuses requestParams, and
		// fromNewIntent suppresses the refresh button from now on.
		fromNewIntent = true;
		requestData();
		super.onNewIntent(intent);
	}
}
