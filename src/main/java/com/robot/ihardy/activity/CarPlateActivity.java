/*
 * Fetches brand data from the server and shows it in a list beside a side list of letters, keeping
 * an index from pinyin initial to first list position. initActivity registers the activity, caches
 * the logged-in phone, device serial and token, sizes letter rows, fills the letter list, starts
 * the request and reads the carried vehicle extras. loadPlates shows a loading dialog and starts
 * either a token fetch or the data request on a new thread, with fallbackHandler or submitHandler
 * as the callback. showPlateList takes the returned JSONArray. onDestroy clears pending
 * submitHandler messages and dismisses the dialog.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CarPlateActivity extends Activity {

	private RelativeLayout titleBar;
	ListView plateList;
	private ListView letterList;

	private CarBrandAdapter plateAdapter;

	MessageDialog loadingDialog;
	String deviceId;
	String deviceName;
	String token;
	Map requestParams;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Set in initTitleAndItemHeight; package-visible so other classes in the package can read it.
	 */
	int itemHeight;
	MyApplication app;

	private String carId;
	private String carModel;
	private String cartypeId;
	private String carProvince;
	private String provinceId;
	private String carCity;
	private String carSn;
	private String carColor;
	private String carLocation;
	private double longitude;
	private double latitude;

	/**
	 * This class never assigns these two, but putCarExtras writes them as plate_id and plate_name,
	 * so they need to be set before that call.
	 */
	String plateId;
	String plateName;

	/**
	 * Maps a pinyin initial to the first list position carrying it; filled by showPlateList.
	 */
	HashMap letterIndex = new HashMap();

	private Handler fallbackHandler = new CarPlateHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler submitHandler = new CarPlateResultHandler(this);

	private void initTitleAndItemHeight() {
		titleBar = (RelativeLayout) findViewById(R.id.car_plate_title);
		TextView titleText = (TextView) titleBar
				.findViewById(R.id.title_main_title_text);
		titleText.setText(getResources().getText(R.string.str_car_plate));
		RelativeLayout leftBtn = (RelativeLayout) titleBar
				.findViewById(R.id.title_main_left_layout);
		leftBtn.setOnClickListener(new CarPlateBackListener(this));

		int titleHeight = titleBar.getLayoutParams().height;
		// Integer division truncates: a 1920 px screen with a 96 px title gives 1824 / 28 = 65 px
		// per row.
		int screenHeight = AppUtils.getScreenHeight(this);

		// height below the title bar, split into 28 rows
		itemHeight = (screenHeight - titleHeight) / 28;
	}

	public void initActivity() {
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication) getApplication();
		plateList = (ListView) findViewById(R.id.car_plate);
		deviceId = AppUtils.getLoggedInPhone(this);
		deviceName = AppUtils.getDeviceSn(this);
		token = app.getToken();

		initTitleAndItemHeight();
		initLetterList();
		loadPlates();
		readExtras();
	}
	
	public void putCarExtras(Bundle bundle) {
		bundle.putString("car_id", carId);
		bundle.putString("plate_id", plateId);
		bundle.putString("plate_name", plateName);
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

	public void showPlateList(JSONArray result) {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsFactory.buildOptions(0, 0, 0, 0);

		plateAdapter = new CarBrandAdapter(this, result);
		plateList.setAdapter(plateAdapter);

		// first list position of each pinyin initial
		letterIndex.put("A", 0);
		// Position 0 is always filed under "A", whatever its own pinyin. After that, each index
		// whose pinyin differs from the one before records its position, so pinyins A, A, B, C, C
		// give A→0, B→2, C→3. A later run of an initial already seen overwrites the earlier
		// position.
		for (int i = 1; i < result.length(); i++) {
			try {
				if (!result.getJSONObject(i).getString("pinyin")
						.equals(result.getJSONObject(i - 1).getString("pinyin"))) {
					letterIndex.put(result.getJSONObject(i).getString("pinyin"),
							i);
				}
			} catch (JSONException e) {
				// A malformed element is logged and skipped, so its initial goes unrecorded if it
				// starts a new run.
				e.printStackTrace();
			}
		}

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

	public void loadPlates() {
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		// Sent empty, because this request takes no parameters.
		requestParams = new HashMap();
		// without a valid token, fetch one first
		if (token == null || token.equals("") || token.equals("overdue")) {
			Thread thread = new Thread(new TokenFetchTask(deviceId, deviceName, fallbackHandler));
			thread.start();
		} else {
			Thread thread = new Thread(new TimedPayTask("https://online.carservice.example/users/Basedata/Index", requestParams, 
					deviceId, deviceName, token, submitHandler));
			thread.start();
		}
		
	}

	public void initLetterList() {
		letterList = (ListView) findViewById(R.id.car_plate_letter_list);
		// assign letters
		String[] letters = getResources().getStringArray(R.array.letter_array);

		CarPlateAdapter adapter = new CarPlateAdapter(this, letters);
		letterList.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.show_left_in, R.anim.show_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_plate);

		initActivity();
	}
	
	@Override
	protected void onDestroy() {
		// Removes messages already queued on submitHandler so they are not handled after
		// destruction.
		submitHandler.removeCallbacksAndMessages(null);
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
