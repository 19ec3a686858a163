/*
 * Loads the car series for a chosen brand and lists them, carrying the vehicle details from
 * earlier screens. initActivity registers the activity, caches phone, device serial and token,
 * sets up the title bar and calls loadCarSeries. loadCarSeries reads the intent extras, shows a
 * loading dialog and sends the brand id on a new thread, or first starts a token fetch when no
 * usable token is cached. showTypeList looks up the list view and attaches CarTypeAdapter over the
 * returned JSONArray.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CarTypeActivity extends Activity {

	private RelativeLayout titleBar;
	private ListView typeList;
	MessageDialog loadingDialog;
	MyApplication app;
	Map params;
	
	private String carId;
	private String plateId;
	/**
	 * plateName, carModel and cartypeId are package-visible; carModel and cartypeId go out through
	 * putCarExtras.
	 */
	String plateName;
	String carModel;
	String cartypeId;
	private String carProvince;
	private String provinceId;
	private String carCity;
	private String carSn;
	private String carColor;
	private String carLocation;
	private double longitude;
	private double latitude;

	String deviceId;
	String deviceName;
	String token;

	Handler fallbackHandler = new CarTypeHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler submitHandler = new CarTypeResultHandler(this);
	
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.car_type_title);
		TextView titleText = (TextView) titleBar
				.findViewById(R.id.title_main_title_text);
		titleText.setText(getResources().getText(R.string.str_car_type));
		RelativeLayout leftBtn = (RelativeLayout) titleBar
				.findViewById(R.id.title_main_left_layout);
		leftBtn.setOnClickListener(new CarTypeBackListener(this));
	}

	public void initActivity() {
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		deviceId = AppUtils.getLoggedInPhone(this);
		deviceName = AppUtils.getDeviceSn(this);
		token = app.getToken();
		initTitleBar();
		loadCarSeries();
	}
	
	/**
	 * Writes the same keys as the other car screens' putCarExtras; plate_id and plate_name are not
	 * included here.
	 */
	public void putCarExtras(Bundle bundle) {
		bundle.putString("car_id", carId);
		bundle.putString("car_model", carModel);
		bundle.putString("cartype_id", cartypeId);
		bundle.putString("car_province", carProvince);
		bundle.putString("province_id", provinceId);
		bundle.putString("car_city", carCity);
		bundle.putString("car_sn", carSn);
		bundle.putString("car_color", carColor);
		bundle.putString("car_location", carLocation);
		bundle.putDouble("longitude", longitude);
		bundle.putDouble("latitude", latitude);
	}
	
	public void showTypeList(JSONArray result) {
		// The list view is looked up only when results arrive, so this has to run on the UI thread
		// after setContentView.
		typeList = (ListView) findViewById(R.id.car_type);
		
		CarTypeAdapter typeAdapter = new CarTypeAdapter(this, result);

		typeList.setAdapter(typeAdapter);

	}

	public void loadCarSeries() {
		// Extras are read here, before the request, because plate_id becomes the "brandid"
		// parameter; with no extras plateId stays null and null is put in the map.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			carId = bundle.getString("car_id");
			plateId = bundle.getString("plate_id");
			plateName = bundle.getString("plate_name");
			carModel = bundle.getString("car_model");
			cartypeId = bundle.getString("cartype_id");
			carProvince = bundle.getString("car_province");
			provinceId = bundle.getString("province_id");
			carCity = bundle.getString("car_city");
			carSn =bundle.getString("car_sn");
			carColor = bundle.getString("car_color");
			carLocation = bundle.getString("car_location");
			longitude = bundle.getDouble("longitude");
			latitude = bundle.getDouble("latitude");
		}
		
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		params = new HashMap();
		params.put("brandid", plateId);

		// without a valid token, fetch one first
		if (token == null || token.equals("")
				|| token.equals("overdue")) {
			Thread thread = new Thread(new TokenFetchTask(deviceId, deviceName, fallbackHandler));
			thread.start();
		} else {
			Thread thread = new Thread(new TimedPayTask("https://online.carservice.example/users/Basedata/carserial", params, 
					deviceId, deviceName, token, submitHandler));
			thread.start();
		}
	}

	/**
	 * Back finishes without setting a result and slides left.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.show_left_in, R.anim.show_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type);

		initActivity();
	}
	
	@Override
	protected void onDestroy() {
		// Removes messages still queued on submitHandler; loadingDialog exists because onCreate
		// always reaches loadCarSeries.
		submitHandler.removeCallbacksAndMessages(null);
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
