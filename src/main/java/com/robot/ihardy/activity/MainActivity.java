/*
 * Home screen that finds the user's position with AMap network location, then asks the server for
 * nearby technicians and orders and for a region check on the located city. It also shows the
 * user's car, one technician card, a default service name and three days of weather. init binds
 * views, builds the sliding menu, applies the launch intent flag, loads car data, starts location
 * if needed, registers two broadcast receivers and checks for updates, in that order. Network work
 * runs on plain threads that report to the Handler fields, which call back into the
 * package-private show and filter methods. The location callback writes city, coordinates and
 * address; the click handlers read them.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.fragment.SlidingFragment;
import com.robot.ihardy.model.AccountInfo;
import com.robot.ihardy.model.FlagHolder;
import com.robot.ihardy.model.ParkLocation;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.DistanceFormatter;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MapStyleHelper;
import com.robot.ihardy.ui.ServiceSelectDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.WeatherIconLoader;
import com.umeng.update.UmengUpdateAgent;
import de.greenrobot.event.EventBus;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view and as the AMap location listener. The four
 * android.location callbacks are required by the interface but empty, so only the AMapLocation
 * overload does any work.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, AMapLocationListener{

	/**
	 * Normalized city name from the last successful fix. Null or empty means no fix yet, and the
	 * list, meal and refresh actions check this before doing anything.
	 */
	String city;
	/**
	 * Starts as an empty string and is replaced by the stripped address on each successful fix. It
	 * is sent as "position" in the order request and passed to the technician list.
	 */
	String address = "";
	double longitude, latitude;
	/**
	 * userId is the logged-in phone, userToken the device serial and sessionKey the application
	 * token; an empty userId means logged out. searchWay is sent as "w" and is "1" at start and
	 * after every manual refresh.
	 */
	String userId, userToken, sessionKey, searchWay="1", searchPosition;
	/**
	 * Empty parameter map for the car-list request; the identity values go to the task separately.
	 */
	Map requestParams;
	private Map orderParams;
	/**
	 * Package-private so the handler classes can fill them. A null appointJson means no technician
	 * is nearby, and both openAppoint and openTechnicianDetail refuse to navigate in that case.
	 */
	JSONObject carJson, appointJson, weatherJson;
	private JSONObject currentLocationJson;
	JSONArray serviceArray;
	/**
	 * Subset of the server's service list whose "sevenorfive" equals serviceType. It stays null
	 * until filterServices has run and is handed as-is to the service dialog.
	 */
	private JSONArray filteredServices;
	MyApplication app;
	
	RelativeLayout addressLayout,promoLayout, noLocationLayout, tempLayout, menuLayout;
	private RelativeLayout menuButtonLayout, addressPickLayout, technicianLayout, mealLayout, orderLayout, carLayout;
	private LinearLayout carSelectLayout;
	ImageView locateButton;
	private ImageView menuIcon, technicianAvatar;
	ImageView carBrandImage;
	private FrameLayout weatherContainer;
	private TextView todayTempText, tomorrowTempText, acquiredTempText;
	private TextView todayWeatherText, tomorrowWeatherText, acquiredWeatherText;
	private TextView dateText, tomorrowWeekText, acquiredWeekText;
	private TextView todayRangeText, todayDateText;
	TextView carPlateText, tipText, couponText;
	private TextView busyStatusText, distanceText;
	TextView addressText;
	private TextView carSelectButton, serviceNameText;
	
	/**
	 * currentHour is set in showTodayWeather and read by the tomorrow and later-day methods, so
	 * today's weather must be shown first.
	 */
	private int screenWidth, currentHour;
	private boolean isLoggedIn;
	/**
	 * When manualLocation is true, refreshNearbyTechnicians leaves the address and no-location
	 * layouts alone. regionChecked is cleared before each region request.
	 */
	boolean manualLocation,regionChecked;
	ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	DisplayImageOptions carBrandOptions;
	/**
	 * Defaults to "5" and is overwritten by the car's "fiveorseven" value in showCarInfo.
	 * filterServices uses it to choose which services are offered.
	 */
	String serviceType = "5", carInfo;
	String carBrand, carSerial, carProvince, carProvinceLetter, carSn, carBrandPic;
	private ServiceSelectDialog carSelector;
	
	private SlidingMenu slidingMenu;
	private LocationManagerProxy locationManager;
	private LocationReceiver addressReceiver;
	private CarInfoReceiver selectCarReceiver;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Limits the guide popup to once per activity instance, even before the stored flag is
	 * written.
	 */
	private int guideShownCount=0;
	/**
	 * Time of the last back press that showed the exit toast; it opens a two-second window for
	 * exiting.
	 */
	private long lastBackPressTime;
	private String intentFlag;
	AppointmentStore userCache;
	//停车位置与订单页当前的标签
	private ParkLocation parkLocation;
	/**
	 * setOrderTab stores the tab and raises orderTabChanged so other screens can see that a tab
	 * was chosen here.
	 */
	private int orderTab;
	private boolean orderTabChanged;

	/**
	 *显示技师信息要用到的变量 
	 */
	private Button appointButton;
	private TextView technicianNameText;
	private String technicianName;
	private String technicianId, technicianHeader, technicianDistance, technicianScore, technicianOrderCount;
	
	/**
	 * Each handler holds this activity, and the background tasks post their results to it on the
	 * main thread.
	 */
	private Handler userInfoHandler=new UserCarHandler(this), orderListHandler=new ServiceInfoHandler(this), regionCheckHandler = new AgentCheckHandler(this);
	Handler carInfoHandler = new CarListHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// All setup happens in init, so this only inflates the layout first, which every
		// findViewById below depends on.
		init();
	}

	/**
	 * The order of steps matters. screenWidth must exist before initSlidingMenu, weatherContainer
	 * before bindWeatherViews, and every view before setClickListeners.
	 */
	private void init() {
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		userCache = new AppointmentStore(MainActivity.this);
		// Read before initSlidingMenu, which subtracts the menu offset from it to size the menu.
		screenWidth = AppUtils.getScreenWidth(this);	
		imageLoader=ImageLoader.getInstance();
		avatarOptions=new ImageOptionsFactory().buildOptions(120, R.drawable.maintenance_default, R.drawable.maintenance_default, R.drawable.maintenance_default);
		carBrandOptions = new ImageOptionsFactory().buildOptions(120, R.drawable.car_default, R.drawable.car_default, R.drawable.car_default);
		
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout); 
		menuButtonLayout = (RelativeLayout) findViewById(R.id.menu_invoke_layout);
		// Must be found before bindWeatherViews, which searches only inside this container.
		weatherContainer = (FrameLayout) findViewById(R.id.weather_layout);
		addressPickLayout = (RelativeLayout) this.findViewById(R.id.address_pick_layout);
		addressText = (TextView) findViewById(R.id.address_text);
		serviceNameText = (TextView) findViewById(R.id.service_name_text);
		carSelectButton = (TextView) findViewById(R.id.car_change_button);
		carPlateText = (TextView)this.findViewById(R.id.carnumber_text);
		busyStatusText = (TextView) findViewById(R.id.busy_status_text);
		carBrandImage = (ImageView)this.findViewById(R.id.carbrand_image);
		technicianLayout = (RelativeLayout)this.findViewById(R.id.technician_main_layout);
		mealLayout = (RelativeLayout)this.findViewById(R.id.meal_list_layout);
		orderLayout = (RelativeLayout) findViewById(R.id.order_lookup_layout);
		tipText = (TextView) findViewById(R.id.order_countdown_text);
		couponText = (TextView) findViewById(R.id.coupon_available_text);
		menuIcon = (ImageView) findViewById(R.id.menu_icon);
		carLayout = (RelativeLayout) findViewById(R.id.car_layout);
		carSelectLayout = (LinearLayout) findViewById(R.id.car_select_layout);
		tempLayout = (RelativeLayout) findViewById(R.id.temperature_container);
		noLocationLayout = (RelativeLayout) findViewById(R.id.not_located_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.location_layout);
		promoLayout = (RelativeLayout) findViewById(R.id.float_button_promo);
		todayRangeText = (TextView) findViewById(R.id.today_temp_range);
		todayDateText = (TextView) findViewById(R.id.today_date_text);

		bindWeatherViews();
		bindTechnicianViews();		
		initSlidingMenu();
		// Handles the flag on the launch intent; later intents reach the same method through
		// onNewIntent. A "login" flag here triggers a car load, and loadUserCarInfo then runs
		// again on the next line.
		handleIntentFlag(getIntent());
		loadUserCarInfo();
		// Starts location only when the address text holds no usable address, which is always so
		// on a fresh layout.
		checkAddressSet();
		setClickListeners();
		registerReceivers();
		checkUpdate();
	}

	/**
	 * Auto popup is off, so update results go to UpdateResultListener. With wifi-only set to
	 * false, the check runs on any network.
	 */
	private void checkUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);
		
		UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
	}

	private void bindTechnicianViews() {
		technicianNameText = (TextView) findViewById(R.id.main_technician_name_text);
		distanceText = (TextView) findViewById(R.id.main_technician_distance_text);
		technicianAvatar = (ImageView) findViewById(R.id.main_technician_image);
		appointButton = (Button) findViewById(R.id.main_appoint_button);
		locateButton = (ImageView) findViewById(R.id.main_locate_button);
	
	}

	/**
	 * Listens for two custom actions, "main_update_address" and "select_car". Both receivers are
	 * unregistered in onDestroy, so this must run once per instance.
	 */
	private void registerReceivers() {
		IntentFilter addressFilter = new IntentFilter();
		addressFilter.addAction("main_update_address");
		addressReceiver = new LocationReceiver(this);
		registerReceiver(addressReceiver, addressFilter);
		
		IntentFilter carFilter = new IntentFilter();
		carFilter.addAction("select_car");
		selectCarReceiver = new CarInfoReceiver(this);
		registerReceiver(selectCarReceiver, carFilter);
	}

	private void bindWeatherViews() {
		todayWeatherText = (TextView) weatherContainer.findViewById(R.id.main_today_weather_text);
		todayTempText = (TextView) weatherContainer.findViewById(R.id.main_today_temp_text);
		dateText = (TextView) weatherContainer.findViewById(R.id.main_today_date_text);
		tomorrowTempText = (TextView) weatherContainer.findViewById(R.id.main_tomorrow_temp_text);
		tomorrowWeekText = (TextView) weatherContainer.findViewById(R.id.main_tomorrow_week_text);
		tomorrowWeatherText = (TextView) weatherContainer.findViewById(R.id.main_tomorrow_weather_text);
		acquiredTempText = (TextView) weatherContainer.findViewById(R.id.main_acquired_temp_text);
		acquiredWeekText = (TextView) weatherContainer.findViewById(R.id.main_acquired_week_text);
		acquiredWeatherText = (TextView) weatherContainer.findViewById(R.id.main_acquired_weather_text);
	}

	/**
	 * Treats an empty text, the no-address hint resource or the literal prompt set on a failed fix
	 * as having no address.
	 */
	private void checkAddressSet() {
		String addr = addressText.getText().toString();
		if (addr == null || addr.equals("") || addr.equals(getResources().getString(R.string.no_address_hit)) || addr.equals("请先选择地址")) {//如果已显示的地址没有有效存在
			requestLocation();//请求获取当前的位置
		}
	}

	/**
	 * The null check means only the first call creates the proxy and subscribes; later retries go
	 * through refreshNearbyTechnicians. The request passes -1 as the time interval and 15 as the
	 * distance.
	 */
	private void requestLocation() {
		if (locationManager == null) {
			// Shows the hint text until a fix arrives, so checkAddressSet would still treat the
			// address as missing.
			addressText.setText(getResources().getString(R.string.no_address_hit));
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
		}
	}

	private void setClickListeners() {
		menuButtonLayout.setOnClickListener(this);
		carSelectButton.setOnClickListener(this);
		technicianLayout.setOnClickListener(this);
		mealLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		carSelectLayout.setOnClickListener(this);
		appointButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		addressPickLayout.setOnClickListener(this);
		technicianAvatar.setOnClickListener(this);
		menuIcon.setOnClickListener(this);
	}

	/**
	 * Reads identity from storage and the application, then sets isLoggedIn. For a logged-in user
	 * it takes one of three paths: the cached car list, a car-list request if a session key
	 * exists, or a token fetch first.
	 */
	private void loadUserCarInfo() {
		userId = AppUtils.getLoggedInPhone(MainActivity.this);
		userToken = AppUtils.getDeviceSn(MainActivity.this);
		sessionKey = app.getToken();
		requestParams = new HashMap();
		
		if (!(userId == null || userId.equals(""))) {
			isLoggedIn = true;
			// The cache key is per user. For example, userId "u1" gives the key "u1_car_infos".
			String infoKey = userId+"_car_infos";
			carInfo = DataCache.open(this).getAsString(infoKey);
			if(carInfo!=null && !carInfo.equals("")){
				Message carInfoMessage = carInfoHandler.obtainMessage();
				// A cached string is delivered as message what 2 with the JSON text as obj, so the
				// handler gets it through the same main-thread path as a network reply.
				carInfoMessage.what = 2;
				carInfoMessage.obj = carInfo;
				carInfoHandler.sendMessage(carInfoMessage);
			}else{
				if(sessionKey!=null&&!sessionKey.equals("")){
					new Thread(new TimedPayTask("https://online.autocare.example/users/Userdetail/usercar", requestParams, userId, userToken, sessionKey, 
							carInfoHandler)).start();
				}else{
					// With no session key, the token task runs first and reports to
					// userInfoHandler instead of carInfoHandler.
					new Thread(new TokenFetchTask(userId, userToken, userInfoHandler)).start();
				}
			}
		}else {
			isLoggedIn = false;
		}
	}
	
	/**
	 * Reads city, longitude, latitude, searchWay, searchPosition and address as they stand, so it
	 * should run only after a fix has set them. It hides the no-location view and spins the locate
	 * button while the request runs.
	 */
	final void requestOrderList(){
		noLocationLayout.setVisibility(View.GONE);
		orderParams = new HashMap();
		orderParams.put("c", city);
		orderParams.put("lng", Double.toString(longitude));
		orderParams.put("lat", Double.toString(latitude));
		orderParams.put("w", searchWay);
		// "s" is always sent as "1".
		orderParams.put("s", "1");
		orderParams.put("search_position", searchPosition);
		orderParams.put("position", address);
		
		locateButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.locate_rotate));//R.anim.locate_rotate为旋转动画
		new Thread(new TimedRequestTask("https://online.autocare.example/users/UserOrder/index", orderParams, orderListHandler)).start();//请求定位点附近的技师信息
	}
	
	final void checkRegion(){
		// Cleared before the request starts, so a reader sees false until the region handler sets
		// it again.
		regionChecked = false;
		Map params = new HashMap();
		params.put("city", city);
		new Thread(new TimedPayTask("https://online.autocare.example/users/User/check_region_agent", params, userId, userToken, sessionKey,
				regionCheckHandler)).start();
	}
	
	/**
	 * Request code 1 here matches the only case handled in onActivityResult.
	 */
	private void openScanner(){
		if (!isLoggedIn) {
			openLogin();
		} else {
			startActivityForResult(new Intent(this, CaptureActivity.class), 1);
		}
	}
	
	/**
	 * Needs both a login and a technician. The technician JSON is cached before navigating, so
	 * AppointActivity is given no extras.
	 */
	private void openAppoint(){
		if (!isLoggedIn) {
			openLogin();
		} else if (appointJson == null) {
			ToastUtil.showToast(this, "附近暂无技师");
		} else {
			userCache.saveTechnician(appointJson.toString());//数据的缓存
			Intent intent = new Intent(this, AppointActivity.class);//跳转
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	

	
	/**
	 * The "register_success" extra is set to "car_main".
	 */
	private void openMyCar(){
		if (!isLoggedIn) {
			openLogin();
		} else {
			Intent carIntent = new Intent(this, MyCarActivity.class);
			Bundle carBundle = new Bundle();
			carBundle.putString("register_success", "car_main");
			carIntent.putExtras(carBundle);
			startActivity(carIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	/**
	 * With no city, it shows a toast and asks the existing proxy for another fix. With a city, it
	 * refetches technicians and re-checks the region for the current coordinates.
	 */
	private void refreshNearbyTechnicians() {
		if (city == null || city.equals("")) {
			ToastUtil.showToast(this, "还未获取到您的当前位置");
			// Does nothing more if location was never started, because the proxy is only created
			// in requestLocation.
			if (locationManager != null) locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
		}else {
			searchWay = "1";
			// After a manual address pick the layouts are left as they are.
			if (!manualLocation) {
				noLocationLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.VISIBLE);	
			}
			requestOrderList();//请求获得最新的技师和订单列表信息
			checkRegion();
		}
		
	}
	
	/**
	 * The "activity_flag" value is the same action addressReceiver listens for.
	 */
	private void openMapPicker(){
		Intent addressIntent = new Intent(this, MapActivity.class);
		Bundle addressBundle = new Bundle();
		addressBundle.putString("activity_flag", "main_update_address");
		addressIntent.putExtras(addressBundle);
		startActivity(addressIntent);
	}
	
	/**
	 * Passes coordinates, address, city and search position so the list screen can search from the
	 * same point this screen used.
	 */
	private void openTechnicianList() {
		if (city != null && !city.equals("")) {
			Intent intent = new Intent(this, TechnicianActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("lng", longitude);
			bundle.putDouble("lat", latitude);
			bundle.putString("address", address);
			bundle.putString("city", city);
			bundle.putString("search_position", searchPosition);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else {
			ToastUtil.showToast(this, "还未定位到位置");
		}
	}
	
	private void openMealList(){
		if (city != null && !city.equals("")) {
			Intent intent = new Intent(this, MealActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("city", city);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else {
			ToastUtil.showToast(this, "还未定位到位置");
		}
	}

	/**
	 * Uses technicianId and technicianDistance from the last showTechnician call, along with the
	 * whole technician JSON.
	 */
	private void openTechnicianDetail() {
		if (appointJson == null) {
			ToastUtil.showToast(this, "附近暂无技师");
			return;
		}
		Intent intent = new Intent(this, TecdetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tec_id", technicianId);
		bundle.putString("intent_flag", "main");
		bundle.putString("tec_info", appointJson.toString());
		bundle.putString("tec_dis", technicianDistance);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	private void openMyOrders() {
		if (!isLoggedIn) {
			openLogin();
		} else {
			Intent myOrderIntent = new Intent(this, MyorderActivity.class);
			Bundle myOrderBundle = new Bundle();
			myOrderBundle.putString("intent_flag", "main");
			myOrderIntent.putExtras(myOrderBundle);
			startActivity(myOrderIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	/**
	 * Passes filteredServices, appointJson and carJson exactly as they are, and any of them may
	 * still be null. The dialog is kept in a field.
	 */
	private void openCarSelector() {
		carSelector = new ServiceSelectDialog(MainActivity.this, filteredServices, appointJson, carJson, userId);
	}
	
	/**
	 * Writes city, address and coordinates as one JSON object to the appointment store. A
	 * JSONException leaves the fields put so far and still saves them.
	 */
	private void saveCurrentLocation(){
		currentLocationJson = new JSONObject();
		Log.v("---autocare---", city);
		try {
			currentLocationJson = currentLocationJson.put("current_city", city);
			currentLocationJson = currentLocationJson.put("current_address", address);
			currentLocationJson = currentLocationJson.put("current_longitude", longitude);
			currentLocationJson = currentLocationJson.put("current_latitude", latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userCache.saveAddress(currentLocationJson.toString());
	}
	
	private void openLogin() {
		Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
		Bundle loginBundle = new Bundle();
		loginBundle.putString("login_flag", "sliding_login");
		loginIntent.putExtras(loginBundle);
		startActivity(loginIntent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Left-side menu with full-screen touch. Its width is screen width minus the offset dimension,
	 * so a 1080 px screen with a 200 px offset gives 880 px. The menu fragment is placed into
	 * sliding_frame inside the menu layout.
	 */
	public void initSlidingMenu() {
		this.slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setBehindWidth(screenWidth - getResources().getDimensionPixelOffset(R.dimen.slidingmenu_offset));
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.slidingmenu_layout);
		// 注意：这里使用的是this.getSupportFragmentManager();返回的是android.support.v4.app.FragmentManager;
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		SlidingFragment slidingFragment = new SlidingFragment();
		transaction.replace(R.id.sliding_frame, slidingFragment);
		transaction.commit();
	}
	
	public String getCity() {
		return city;
	}

	public String getToken() {
		return userToken;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setParkLocation(ParkLocation parkLocation) {
		this.parkLocation = parkLocation;
	}

	public ParkLocation getLocationInfo() {
		return parkLocation;
	}

	public int getOrderTab() {
		return orderTab;
	}

	public void setOrderTab(int orderTab) {
		// The change flag is only ever set here.
		this.orderTab = orderTab;
		orderTabChanged = true;
	}

	public boolean isOrderTabChanged() {
		return orderTabChanged;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Shows the scanner's "result" extra as a toast, and only when the scan returned OK.
		case 1://扫描二维码
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				Toast.makeText(MainActivity.this, bundle.getString("result"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The first back press closes an open menu. Otherwise a press within 2000 ms of the last toast
	 * finishes every tracked activity. For example, a toast at 10000 ms and a press at 11500 ms
	 * exits, while a press at 12500 ms shows the toast again and restarts the window.
	 */
	@Override
	public void onBackPressed() {
		if(slidingMenu.isMenuShowing()){
			slidingMenu.toggle();
		}else if(System.currentTimeMillis() - lastBackPressTime < 2000){
			ActivityCollector.getInstance().finishAll();
			finish();
		}else{
			Toast.makeText(MainActivity.this, "再按一次退出系统", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu_invoke_layout://侧滑菜单
				slidingMenu.toggle();
				break;
			case R.id.menu_icon:
				openScanner();//打开二维码扫描界面
				break;
			case R.id.address_pick_layout:
				openMapPicker();//打开选择地址的界面
				break;
			case R.id.main_locate_button:
				refreshNearbyTechnicians();//刷新附近技师
				break;
			case R.id.technician_main_layout:
				openTechnicianList();//打开技师列表界面
				break;
			case R.id.meal_list_layout:
				openMealList();//打开服务列表界面
				break;
			case R.id.order_lookup_layout:
				openMyOrders();//打开我的订单界面
				break;
			case R.id.car_change_button://打开车务服务对话框
				openCarSelector();
				break;
			case R.id.car_layout:
				openMyCar();//打开我的车辆界面
				break;
			case R.id.car_select_layout:
				openMyCar();//打开我的车辆界面
				break;
			case R.id.main_appoint_button:
				openAppoint();//打开预约订单的界面
				break;
			// This view gets its listener only in the failed-fix branch of onLocationChanged, so
			// it is clickable only after a failed fix.
			case R.id.not_located_layout:
				refreshNearbyTechnicians();//刷新附近技师界面
				break;
			case R.id.main_technician_image://打开技师详情界面
				openTechnicianDetail();
				break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Location updates are stopped and the proxy released before the receivers are
		// unregistered.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
		this.unregisterReceiver(addressReceiver);
		this.unregisterReceiver(selectCarReceiver);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * A fix counts as good only when it is non-null and its AMap error code is 0. A good fix
	 * updates the coordinates, the normalized city and address, the application and the address
	 * view. It then starts the technician and region requests and stores the location twice: in
	 * the application and in the appointment store.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			longitude = amapLocation.getLongitude();
			latitude =amapLocation.getLatitude();
			String address = amapLocation.getAddress();
			String city = amapLocation.getCity();
			String province = amapLocation.getProvince();
			// The city is derived from both province and city through MapStyleHelper, so the value
			// sent to the server is that helper's result rather than the raw city.
			this.city = new MapStyleHelper().getCityName(province,city);
			this.address = new MapStyleHelper().stripProvinceSuffix(address);
			this.addressText.setText(this.address);
			app.setCity(this.city);
			app.setAddress(this.address);
			addressLayout.setVisibility(View.VISIBLE);
			requestOrderList();
			checkRegion();
			// Boxes the coordinates because the record setters take Double.
			saveLocationRecord(this.address, this.city, Double.valueOf(longitude), Double.valueOf(latitude));
			saveCurrentLocation();
		}else {
			// On failure the application gets placeholder city and address values, the address
			// view is hidden and the no-location view is shown as a retry button.
			addressText.setText("请先选择地址");
			app.setCity("城市");
			app.setAddress("请先选择地址");
			addressLayout.setVisibility(View.GONE);
			noLocationLayout.setVisibility(View.VISIBLE);
			noLocationLayout.setOnClickListener(this);
		}
	
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The flag is handled before the superclass call, and the intent is not stored with
		// setIntent, so getIntent still returns the launch intent.
		handleIntentFlag(intent);
		super.onNewIntent(intent);
	}

	/**
	 * "login" reloads the car data and posts FlagHolder(true) on the default EventBus. "exit"
	 * posts FlagHolder(false) and resets the car text and image; any other value is ignored.
	 */
	private void handleIntentFlag(Intent intent) {
		intentFlag = intent.getStringExtra("intent_flag");
		if(intentFlag!=null&&!intentFlag.equals("")){
			if(intentFlag.equals("login")){
				isLoggedIn = true;
				loadUserCarInfo();
				EventBus.getDefault().post(new FlagHolder(true));
			}else if(intentFlag.equals("exit")){
				isLoggedIn = false;
				EventBus.getDefault().post(new FlagHolder(false));
				carPlateText.setText("请选择车辆");
				// An empty URI makes the loader fall back to the default car drawable configured
				// in carBrandOptions.
				imageLoader.displayImage("", carBrandImage, carBrandOptions);
			}
		}
	}
	
	/**
	 * Maps the location onto AccountInfo fields: name is the address, code the city, amount the
	 * longitude and total the latitude.
	 */
	private void saveLocationRecord(String address, String city, Double longitude, Double latitude){
		AccountInfo addressInfo = new AccountInfo();
		addressInfo.setName(address);
		addressInfo.setCode(city);
		addressInfo.setAmount(longitude);
		addressInfo.setTotal(latitude);
		app.setLocation(addressInfo);
	}
	
	/**
	 * Saves the full list first, then labels the service view with element 0's name plus the
	 * default suffix. It keeps only the elements whose "sevenorfive" matches serviceType. For
	 * example, with serviceType "5" and elements marked "5", "7", "5", two are kept.
	 */
	void filterServices(JSONArray services){
		userCache.saveServices(services.toString());
		filteredServices = new JSONArray();
		for(int i=0; i<services.length(); i++){
			try {
				JSONObject temp = services.getJSONObject(i);
				if(i==0){
					serviceNameText.setText(temp.getString("servicename")+"(默认)");
				}
				if(temp.getString("sevenorfive").equals(serviceType)){
					filteredServices.put(temp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * getString throws on any missing key, which skips every later step, including the avatar and
	 * name.
	 */
	void showTechnician(JSONObject tecInfo){
		try{
			technicianId = tecInfo.getString("id");
			technicianName = tecInfo.getString("real_name");
			technicianHeader = tecInfo.getString("header_forphone");
			technicianScore = tecInfo.getString("score");
			technicianOrderCount = tecInfo.getString("totalnumber");
			technicianDistance = tecInfo.getString("distance");
			String busyStatus = tecInfo.getString("busy");
			// Only the exact string "1" counts as busy; any other value is shown as free.
			if(busyStatus.equals("1")){
				busyStatusText.setText("[忙碌]");
				busyStatusText.setTextColor(getResources().getColor(R.color.violet));
			}else{
				busyStatusText.setText("[空闲]");
				busyStatusText.setTextColor(getResources().getColor(R.color.freshblue));
			}
			
			new DistanceFormatter().showDistance(distanceText, technicianDistance);
			
			// Also catches the literal text "null", which JSON null values can appear as.
			if(technicianName==null||technicianName.equals("") || technicianName.equals("null")){
				technicianNameText.setText("无名技师");
			}else
				technicianNameText.setText(technicianName);
			imageLoader.displayImage(technicianHeader, technicianAvatar, avatarOptions);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}

	/**
	 * The plate line joins province, letter and number, a space, then brand and serial. For
	 * example, "A", "B", "123", "X", "Y" gives "AB123 XY". The car JSON is saved even when parsing
	 * failed part way.
	 */
	final void showCarInfo(JSONObject carJson) {
		try {
			serviceType = carJson.getString("fiveorseven");
			carBrand = carJson.getString("carbrand");
			carSerial = carJson.getString("carserial");
			carProvince = carJson.getString("province");
			carProvinceLetter = carJson.getString("provinceletter");
			carSn = carJson.getString("carsn");
			carPlateText.setText(carProvince + carProvinceLetter + carSn
					+ " "
					+ carBrand + carSerial);
			carBrandPic = carJson.getString("carbrandpic");
			imageLoader.displayImage(carBrandPic,carBrandImage, carBrandOptions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userCache.saveCar(userId, carJson.toString());
	}

	/**
	 * If any of the three objects is missing, none of the days is shown.
	 */
	final void showWeather(JSONObject weatherInfo) {
			try {
				JSONObject todayInfo = weatherInfo.getJSONObject("today");
				JSONObject tomorrowInfo = weatherInfo.getJSONObject("tomorrow");
				JSONObject acquiredInfo = weatherInfo.getJSONObject("acquired");
				showTodayWeather(todayInfo);
				showTomorrowWeather(tomorrowInfo);
				showAcquiredWeather(acquiredInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Daytime runs from hour 9 up to but not including 18. Outside it, or when the day
		 * condition is empty or "null", the night condition is shown; for example, hour 20 always
		 * shows night. This method sets currentHour for the two later days.
		 */
		private void showTodayWeather(JSONObject todayInfo) {
			try {
				dateText.setText(todayInfo.getString("date") + "/"
						+ todayInfo.getString("week"));
				todayDateText.setText(todayInfo.getString("date") + "/"
						+ todayInfo.getString("week"));
				String todayDayWeather = todayInfo.getString("day_meteor");
				String todayNightWeather = todayInfo.getString("night_meteor");
				String todayDayTemp = todayInfo.getString("day_temp");
				String todayNightTemp = todayInfo.getString("night_temp");
				currentHour = AppUtils.getCurrentHour();
				if (currentHour >= 9 && currentHour < 18
						&& !(todayDayWeather.equals("null"))
						&& !(todayDayWeather.equals(""))) {
					todayWeatherText.setText(todayDayWeather);
					new WeatherIconLoader().setWeatherIcon(todayTempText,
							todayDayWeather, MainActivity.this);
				}else {
					todayWeatherText.setText(todayNightWeather);
					new WeatherIconLoader().setWeatherIcon(todayTempText,
							todayNightWeather, MainActivity.this);
				}
				// A day temperature of "25" and a night temperature of "18" give "25~18℃". An
				// empty or "null" day temperature gives "18℃".
				if (todayDayTemp.equals("") || todayDayTemp.equals("null")) {
					todayTempText.setText(todayNightTemp
							+ "℃");
					todayRangeText.setText(todayNightTemp
							+ "℃");
				} else {
					todayTempText.setText(todayDayTemp + "~"
							+ todayNightTemp + "℃");
					todayRangeText.setText(todayDayTemp + "~"
							+ todayNightTemp + "℃");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Uses currentHour from showTodayWeather and the same 9 to 18 window. Both branches use
		 * the night icon method, unlike today's day branch.
		 */
		private void showTomorrowWeather(JSONObject tomorrowInfo) {
			try {
				tomorrowWeekText
						.setText(tomorrowInfo.getString("week"));
				String tomorrowDayWeather = tomorrowInfo
						.getString("day_meteor");
				String tomorrowNightWeather = tomorrowInfo
						.getString("night_meteor");
				String tomorrowDayTemp = tomorrowInfo.getString("day_temp");
				String tomorrowNightTemp = tomorrowInfo.getString("night_temp");
				if (currentHour >= 9 && currentHour < 18
						&& !(tomorrowDayWeather.equals("null"))
						&& !(tomorrowDayWeather.equals(""))) {
					tomorrowWeatherText.setText(tomorrowDayWeather);
					new WeatherIconLoader().setNightWeatherIcon(
							tomorrowTempText, tomorrowDayWeather,
							MainActivity.this);
				} else {
					tomorrowWeatherText.setText(tomorrowNightWeather);
					new WeatherIconLoader().setNightWeatherIcon(
							tomorrowTempText, tomorrowNightWeather,
							MainActivity.this);
				}
				if (tomorrowDayTemp.equals("")
						|| tomorrowDayTemp.equals("null")) {
					tomorrowTempText.setText(tomorrowNightTemp
							+ "℃");
				} else {
					tomorrowTempText.setText(tomorrowDayTemp + "~"
							+ tomorrowNightTemp + "℃");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same rules as tomorrow for the third day, including the night icon method in both
		 * branches and the shared currentHour.
		 */
		private void showAcquiredWeather(JSONObject acquiredInfo) {
			try {
				acquiredWeekText.setText(acquiredInfo
						.getString("week"));
				String acquiredDayWeather = acquiredInfo
						.getString("day_meteor");
				String acquiredNightWeather = acquiredInfo
						.getString("night_meteor");
				String acquiredDayTemp = acquiredInfo.getString("day_temp");
				String acquiredNightTemp = acquiredInfo.getString("night_temp");
				if (currentHour >= 9 && currentHour < 18
						&& !(acquiredDayWeather.equals("null"))
						&& !(acquiredDayWeather.equals(""))) {
					acquiredWeatherText.setText(acquiredDayWeather);
					new WeatherIconLoader().setNightWeatherIcon(
							acquiredTempText, acquiredDayWeather,
							MainActivity.this);
				} else {
					acquiredWeatherText.setText(acquiredNightWeather);
					new WeatherIconLoader().setNightWeatherIcon(
							acquiredTempText, acquiredNightWeather,
							MainActivity.this);
				}
				if (acquiredDayTemp.equals("")
						|| acquiredDayTemp.equals("null")) {
					acquiredTempText.setText(acquiredNightTemp
							+ "℃");
				} else {
					acquiredTempText.setText(acquiredDayTemp + "~"
							+ acquiredNightTemp + "℃");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/**
	 * Reads the preference on every focus change, but the guide appears only when "guide_flag" was
	 * never stored and only once per instance. Storing "yes" with commit stops it on later
	 * launches.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		prefs = this.getSharedPreferences("mySharedPrederences", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		String guideFlag = prefs.getString("guide_flag", "");
		if((guideFlag==null||guideFlag.equals(""))&&this.guideShownCount==0){
			new TipPopupWindow(this, this);//首次进入时弹出引导提示
			guideShownCount++;
			prefsEditor.putString("guide_flag", "yes");
			prefsEditor.commit();
		}
	}
}
