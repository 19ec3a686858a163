/*
 * Shows a list of names taken from a string array resource and carries the vehicle details
 * received from the previous screen so they can be passed on. onCreate sets the layout, and
 * initActivity registers the activity with ActivityCollector, sets up the title bar with its back
 * listener and fills the list through CarCityAdapter. It then copies the intent extras into
 * fields, and putCarExtras writes those fields back into a bundle under the same keys readExtras
 * reads.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;

public class CarCityActivity extends Activity {

	private RelativeLayout titleBar;
	private ListView cityList;
	
	private String carId;
	private String carModel;
	private String cartypeId;
	private String carProvince;
	private String provinceId;
	/**
	 * Package-visible, unlike the other carried fields, and written into the bundle as "car_city"
	 * by putCarExtras.
	 */
	String carCity;
	private String carSn;
	private String carColor;
	private String carLocation;
	private double longitude;
	private double latitude;
	
	private String[] cityNames;
	
	private void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.car_city_title);
		TextView titleText = (TextView) titleBar
				.findViewById(R.id.title_main_title_text);
		titleText.setText(getResources().getText(R.string.str_car_city));
		RelativeLayout leftBtn = (RelativeLayout) titleBar
				.findViewById(R.id.title_main_left_layout);
		leftBtn.setOnClickListener(new CarCityBackListener(this));
	}
	
	public void initActivity() {
		ActivityCollector.getInstance().addActivity(this);
		initTitleBar();
		setupCityList();
		readExtras();
	}
	
	/**
	 * Writes each carried field under the key readExtras reads, so values round-trip unchanged;
	 * unset strings go out as null and the coordinates as 0.0.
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

	public void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			carId = bundle.getString("car_id");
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
	}

	public void setupCityList() {
		cityNames = getResources().getStringArray(R.array.letter_array);
		// the first entry is skipped
		String[] city = new String[cityNames.length - 1];

		// Copies entries 1..n-1 into positions 0..n-2, so an array of 5 names gives 4 list rows.
		for (int i = 1; i < cityNames.length; i++) {
			city[i - 1] = cityNames[i];
		}
		cityList = (ListView) findViewById(R.id.car_city);
		CarCityAdapter adapter = new CarCityAdapter(this, city);

		cityList.setAdapter(adapter);

	}

	/**
	 * Back finishes the screen without setting a result and plays the slide-left transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.show_left_in, R.anim.show_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_city);
		
		initActivity();
	}
}
