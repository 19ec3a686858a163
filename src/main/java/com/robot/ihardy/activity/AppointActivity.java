/*
 * Builds a car-wash appointment from stored data and hands it to PayActivity. Setup reads the
 * current address, technician, car and cached services from AppointmentStore. It shows only
 * services whose type field matches the car's type, fetching the list from the server only when
 * none is cached. The address and car can be changed in MapActivity and MyCarActivity, with two
 * broadcast receivers registered at setup and unregistered in onDestroy. Times are kept in
 * seconds: the default is two hours after the page opens, and confirmAppoint accepts only a
 * limited window from that.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.time.DateValidator;
import com.robot.ihardy.time.DatePickerView;
import com.robot.ihardy.time.TimePickerSetter;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.ListViewUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约洗车
 *
 */

public class AppointActivity extends Activity implements View.OnClickListener {


	private RelativeLayout backLayout;
	private TextView nameText;
	/**
	 * Set from cityInfo in loadCarInfo; confirmAppoint unboxes them into the pay bundle, so they
	 * must be set before confirming.
	 */
	Double longitude;
	Double latitude;
	String address;
	String city;
	private String technicianId;
	private ListView serviceList;
	/**
	 * Full service list from AppointmentStore; null makes loadServices request it from the server.
	 */
	JSONArray services;
	Map requestParams;
	String deviceId;
	String deviceName;
	/**
	 * Ids of chosen services, taken from the intent's check_service list or from
	 * selectDefaultService, and passed to PayActivity as select_service.
	 */
	ArrayList selectedServiceIds;
	MessageDialog loadingDialog;
	String accountToken;
	String carId;
	String carBrand;
	private ServiceListAdapter serviceAdapter;
	private ImageView avatarView;
	private long selectedTime;
	TextView addressText;
	TextView timeText;
	/**
	 * Passed to the token fetch in loadServices; serviceHandler is passed to the service-list
	 * request.
	 */
	private Handler tokenHandler = new AppointHandler(this);
	Handler serviceHandler = new AppointResultHandler(this);
	private RelativeLayout timeLayout;
	private RelativeLayout carLayout;
	private JSONObject carInfo;
	private JSONObject technicianJson;
	private JSONObject cityInfo;
	String province;
	String carSerial;
	String plateNumber;
	String provinceLetter;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	MyApplication app;
	private AppointmentStore localDataStore;
	private AppointLocationReceiver addressReceiver;
	private AppointCarReceiver carReceiver;
	/**
	 * The car's type value, replaced by fiveorseven in loadCarInfo; "5" stays when no car is
	 * stored.
	 */
	String serviceType = "5";
	/**
	 * Services whose sevenorfive value matches the requested type; recreated empty at each
	 * loadServices call.
	 */
	private JSONArray filteredServices;
	TextView carText;
	private String technicianName;
	private String technicianAvatar;
	private Button confirmButton;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");
	/**
	 * Page-open time plus two hours, in seconds; the reference for both limits in confirmAppoint.
	 */
	private long appointTime;
	DatePickerView timePicker;
	/**
	 * Chooses between a date-and-time picker and a date-only one; no shown code changes it from
	 * true.
	 */
	private boolean showMinutes = true;
	/**
	 * Picker start values from initAppointTime. pickMonth is taken as 1-based, since
	 * showTimePicker passes pickMonth-1.
	 */
	int pickYear;
	int pickMonth;
	int pickDay;
	int pickHour;
	int pickMinute;
	Dialog tipDialog;

	/**
	 * Order matters: localDataStore must exist before loadCarInfo, which sets deviceId, services
	 * and serviceType. readIntentExtras then uses these through loadServices.
	 */
	private void initViews(){
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication)getApplication();
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsFactory.buildOptions(120, R.drawable.icon_techinician_default, R.drawable.icon_techinician_default, R.drawable.icon_techinician_default);
		backLayout = (RelativeLayout)findViewById(R.id.rl_title_back_container);
		addressText = (TextView)findViewById(R.id.tv_appoint_address);
		nameText = (TextView)findViewById(R.id.tv_appoint_name);
		avatarView = (ImageView)findViewById(R.id.iv_appoint_avatar);
		carText = (TextView)findViewById(R.id.tv_appoint_car);
		carLayout = (RelativeLayout)findViewById(R.id.rl_appoint_car);
		serviceList = (ListView)findViewById(R.id.lv_appoint_services);
		timeText = (TextView)findViewById(R.id.tv_appoint_time);
		timeLayout = (RelativeLayout)findViewById(R.id.rl_appoint_time);
		confirmButton = (Button)findViewById(R.id.btn_appoint_confirm);
		localDataStore = new AppointmentStore(this);
		loadCarInfo();
		readIntentExtras();
		initAppointTime();
		registerReceivers();
		bindListeners();
	}

	/**
	 * Without cached services it shows a loading dialog and requests the list for the current
	 * city. It first fetches a token if the cached one is null or empty; "overdue" is not checked
	 * here. With cached services it filters straight away.
	 */
	final void loadServices(String serviceType){
		filteredServices = new JSONArray();
		if (services==null){
			loadingDialog = new MessageDialog(this);
			loadingDialog.show();
			deviceName = AppUtils.getDeviceSn(this);
			accountToken = app.getToken();
			requestParams = new HashMap();
			requestParams.put("city",city);
			if (accountToken == null || accountToken.equals("")){
				new Thread(new TokenFetchTask(deviceId,deviceName,tokenHandler)).start();
			} else {
				new Thread(new TimedPayTask("https://api.example/users/Washcar/returnservice",requestParams,deviceId,deviceName,accountToken,serviceHandler)).start();
			}
		} else {
			filterServices(serviceType);
		}
	}

	/**
	 * When extras are present they must contain appoint_flag, since equals is called on its value;
	 * only "select" brings in a preselected service list.
	 */
	private void readIntentExtras(){
		Bundle intentBundle = getIntent().getExtras();
		if (intentBundle!=null){
			if (intentBundle.getString("appoint_flag").equals("select")){
				selectedServiceIds = intentBundle.getStringArrayList("check_service");
			}
		}
		loadServices(serviceType);
	}

	/**
	 * Keeps entries whose sevenorfive equals serviceType; an entry without the key is skipped
	 * through the caught exception. A default is chosen when nothing was preselected or when the
	 * type differs from the car's; with car type "5", filtering by "7" drops any intent selection.
	 * The adapter is then rebuilt over the filtered list.
	 */
	final void filterServices(String serviceType){
		for (int i=0;i<services.length();i++){
			try {
				JSONObject service = services.getJSONObject(i);
				String sevenOrFive = service.getString("sevenorfive");
				if (sevenOrFive.equals(serviceType)){
					filteredServices.put(service);
				}
			} catch(JSONException e){
				e.printStackTrace();
			}
		}
		if (selectedServiceIds == null || !serviceType.equals(this.serviceType)){
			selectDefaultService();
		}
		serviceAdapter = new ServiceListAdapter(this,filteredServices);
		serviceList.setAdapter(serviceAdapter);
		ListViewUtils.setHeightToContent(serviceList);
	}

	/**
	 * Everything runs in one try, so a missing key stops the rest. A bad address skips the
	 * technician, car and services, leaving services null so loadServices fetches them. The car
	 * label joins province, province letter and plate number, then a space, brand and series.
	 */
	private void loadCarInfo(){
		deviceId = AppUtils.getLoggedInPhone(this);
		carInfo = localDataStore.getCar(deviceId);
		cityInfo = localDataStore.getAddress();
		technicianJson = localDataStore.getTechnician();
		try{
			Log.v("---carwash---", cityInfo.toString());
			city = cityInfo.getString("current_city");
			address = cityInfo.getString("current_address");
			longitude = cityInfo.getDouble("current_longitude");
			latitude = cityInfo.getDouble("current_latitude");
			addressText.setText(address);
			technicianId = technicianJson.getString("id");
			technicianName = technicianJson.getString("real_name");
			technicianAvatar = technicianJson.getString("header_forphone");
			nameText.setText(technicianName);
			imageLoader.displayImage(technicianAvatar,avatarView,displayOptions);
			if (carInfo!=null){
				carId = carInfo.getString("id");
				serviceType = carInfo.getString("fiveorseven");
				carBrand = carInfo.getString("carbrand");
				carSerial = carInfo.getString("carserial");
				province = carInfo.getString("province");
				provinceLetter = carInfo.getString("provinceletter");
				plateNumber = carInfo.getString("carsn");
				carText.setText(province+provinceLetter+plateNumber+" "+carBrand+carSerial);
			} else {
				carText.setText("请先选择车辆");
			}
			services = localDataStore.getServices();
		} catch(JSONException e){
			e.printStackTrace();
		}

	}

	/**
	 * Selects only the first filtered service. With none, getJSONObject throws, the exception is
	 * caught and the selection stays empty.
	 */
	private void selectDefaultService(){
		selectedServiceIds = new ArrayList();
		try {
			JSONObject defaultService = filteredServices.getJSONObject(0);
			String defaultId = defaultService.getString("id");
			selectedServiceIds.add(defaultId);
		} catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Converts now to seconds and adds 7200, so 1,700,000,000,000 ms becomes 1,700,007,200 s; the
	 * formatted pieces seed the picker.
	 */
	private void initAppointTime(){
		Long timestamp = System.currentTimeMillis();
		timestamp = timestamp/1000+2*3600;
		appointTime = timestamp;
		String appointTimeStr = AppUtils.formatDateTime(timestamp);
		timeText.setText(appointTimeStr);
		pickYear = Integer.parseInt(AppUtils.formatYear(timestamp));
		pickMonth = Integer.parseInt(AppUtils.formatMonth(timestamp));
		pickDay = Integer.parseInt(AppUtils.formatDay(timestamp));
		pickHour = Integer.parseInt(AppUtils.formatHour(timestamp));
		pickMinute = Integer.parseInt(AppUtils.formatMinute(timestamp));
	}

	/**
	 * Starts the picker at the pick fields; the confirm listener receives this activity. The
	 * dialog shows date and time because showMinutes is true.
	 */
	private void showTimePicker(){
		View timeView = LayoutInflater.from(this).inflate(R.layout.layout_picker_time,null);
		TimePickerSetter timeSetter = new TimePickerSetter(this);
		timePicker = new DatePickerView(timeView,showMinutes);
		timePicker.pickerView = timeSetter.getPickerView();
		String timeStr = timeText.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (DateValidator.isValidDate(timeStr,"yyyy-MM-dd HH:ss")){
			try {
				Date date = dateFormat.parse(timeStr);
				calendar.setTime(date);
			} catch(ParseException e){
				e.printStackTrace();
			}
		}
		if (showMinutes){
			timePicker.setDateTime(pickYear,pickMonth-1,pickDay,pickHour,pickMinute);
		} else {
			timePicker.setDate(pickYear,pickMonth-1,pickDay);
		}
		new AlertDialog.Builder(this).setTitle("选择时间").setView(timeView).
			setPositiveButton("确定",new AppointTimeConfirmListener(this)).
			setNegativeButton("取消",new AppointCancelListener(this)).show();
	}

	private void bindListeners(){
		findViewById(R.id.rl_appoint_address).setOnClickListener(this);
		carLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	/**
	 * The address action equals the activity_flag value openMap sends; both receivers must be
	 * removed in onDestroy.
	 */
	private void registerReceivers(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("appoint_update_address");
		addressReceiver = new AppointLocationReceiver(this);
		registerReceiver(addressReceiver,filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("select_car");
		carReceiver = new AppointCarReceiver(this);
		registerReceiver(carReceiver,filter2);
	}

	/**
	 * With no car, a tip dialog asks the user to choose one. Otherwise selectedTime, in seconds,
	 * must be at least T-60 (T is appointTime), i.e. 1 hour 59 minutes after the page opened.
	 * selectedTime - T + 7200 must also not exceed 259200, so T+252000, 72 hours after opening, is
	 * the latest accepted. Passing both opens PayActivity with services, location, technician, car
	 * and time.
	 */
	private void confirmAppoint(){
		selectedTime = AppUtils.parseDateTime(timeText.getText().toString());
		if (carId == null || carId.equals("")){
			tipDialog = new Dialog(this,R.style.tip_dialog);
			tipDialog.show();
			Window window = tipDialog.getWindow();
			window.setContentView(R.layout.dialog_tell);
			TextView tipText = (TextView)window.findViewById(R.id.tv_tell_dialog_num);
			tipText.setText("请先选择车辆");
			TextView confirmText = (TextView)window.findViewById(R.id.tv_tell_dialog_call);
			TextView cancelText = (TextView)window.findViewById(R.id.tv_tell_dialog_cancel);
			confirmText.setOnClickListener(new AppointConfirmListener(this));
			cancelText.setOnClickListener(new AppointDismissListener(this));
		} else {
			if (selectedTime<(appointTime-60)){
				ToastUtil.showToast(this,"请预留两小时给技师洗车时间");
			} else {
				if ((selectedTime-appointTime+2*3600)>3*24*3600){
					ToastUtil.showToast(this,"预约时间不能超过三天");
				} else {
					Intent payIntent = new Intent(this, PayActivity.class);
					Bundle payBundle = new Bundle();
					payBundle.putStringArrayList("select_service",selectedServiceIds);
					payBundle.putDouble("latitude",latitude);
					payBundle.putDouble("longitude",longitude);
					payBundle.putString("address",address);
					payBundle.putString("city",city);
					payBundle.putString("tec_id",technicianId);
					payBundle.putString("car_id",carId);
					payBundle.putLong("time",selectedTime);
					payIntent.putExtras(payBundle);
					startActivity(payIntent);
					overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}
			}
		}
	}

	private void openMap(){
		Intent mapIntent = new Intent(this,MapActivity.class);
		Bundle mapBundle = new Bundle();
		mapBundle.putString("activity_flag","appoint_update_address");
		mapIntent.putExtras(mapBundle);
		startActivity(mapIntent);
	}

	final void openMyCar(){
		Intent intent = new Intent(this, MyCarActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("register_success","car_appoint");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
	}

	private void finishPage(){
		this.finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}

	/**
	 * Each view bound in bindListeners maps to one action; the address row is found by id rather
	 * than through a field.
	 */
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_appoint_address:
				openMap();
				break;
			case R.id.rl_appoint_car:
				openMyCar();
				break;
			case R.id.rl_title_back_container:
				finishPage();
				break;
			case R.id.btn_appoint_confirm:
				confirmAppoint();
				break;
			case R.id.rl_appoint_time:
				showTimePicker();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint);
		initViews();
	}

	@Override
	protected void onDestroy(){
		// Receivers are unregistered here to match registerReceivers, and open dialogs are closed
		// before the window goes.
		unregisterReceiver(addressReceiver);
		unregisterReceiver(carReceiver);
		if (tipDialog!=null && tipDialog.isShowing()){
			tipDialog.dismiss();
		}
		if (loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Back closes the page through finishPage, then still passes the key to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finishPage();
		return super.onKeyDown(keyCode,keyEvent);
	}
}
