/*
 * Application screen for robots. It shows the unit price passed in, the user's province and city,
 * and a count the user adjusts, and it recomputes the total on every change. On creation it
 * requests the sub-city list for the resolved city code on a background thread, and cityHandler
 * receives the result; the list can then be opened in a dialog from the city row. Submitting
 * checks the address, name and count and builds applyParams. If the stored token is empty it first
 * fetches a token (applyHandler); otherwise it sends the apply request directly (submitHandler).
 */
package com.robot.ihardy.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.util.AddressUtils;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout backLayout;
	private LinearLayout cityPickLayout;
	private TextView provinceView, cityView;
	TextView secondCityView;
	Dialog cityDialog;
	LinearLayout cityLayout;
	TextView tipView;
	private TextView priceView, quantityView, totalView;
	private ImageView minusButton, plusButton;
	private Button submitButton;
	private EditText nameInput, addressInput;
	/**
	 * Expected to hold JSONObjects with a "city" string, since setDefaultSecondCity reads that
	 * key.
	 */
	JSONArray cityList;
	private String province, city, cityCode;
	/**
	 * Starts at 1; the minus button can lower it to 0, which submit then rejects with a toast.
	 */
	private int quantity = 1;
	private double robotPrice;
	private Handler cityHandler = new CityHandler(this);
	private Handler applyHandler = new ApplyHandler(this);
	private Map cityParams;
	MyApplication application;
	MessageDialog loadingDialog;
	Map applyParams;
	String deviceId, deviceName, userToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		ActivityCollector.getInstance().addActivity(this);
		application = (MyApplication) this.getApplication();
		backLayout = (RelativeLayout) this.findViewById(R.id.apply_back_btn);
		cityLayout = (LinearLayout) this.findViewById(R.id.apply_second_city_layot);
		priceView = (TextView) this.findViewById(R.id.apply_price);
		provinceView = (TextView) this.findViewById(R.id.apply_province);
		cityView = (TextView) this.findViewById(R.id.apply_city);
		secondCityView = (TextView) this.findViewById(R.id.apply_second_city);
		quantityView = (TextView) this.findViewById(R.id.apply_quartity);
		minusButton = (ImageView) this.findViewById(R.id.apply_minus_btn);
		plusButton = (ImageView) this.findViewById(R.id.apply_plus_btn);
		totalView = (TextView) this.findViewById(R.id.apply_total);
		submitButton = (Button) this.findViewById(R.id.apply_submit_btn);
		addressInput = (EditText) this.findViewById(R.id.apply_address);
		nameInput = (EditText) this.findViewById(R.id.apply_user_name);
		tipView = (TextView) this.findViewById(R.id.apply_tip);
		cityPickLayout = (LinearLayout) this.findViewById(R.id.apply_city_pick_layout);
		// The price defaults to 0 when the extra is missing, which makes every total 0.
		robotPrice = this.getIntent().getDoubleExtra("robot_price", 0);
		province = this.getIntent().getStringExtra("user_province");
		city = this.getIntent().getStringExtra("user_city");
		provinceView.setText(province);
		// With no city given, the city row repeats the province, while cityCode below is still
		// derived from the raw null or empty city.
		if (city == null || city.equals("")) {
			cityView.setText(province);
		} else {
			cityView.setText(city);
		}
		// Amounts reach formatDecimal as strings: a price of 1999.5 passes "1999.5", and with
		// quantity 1 the total starts from the same string.
		priceView.setText("￥" + AppUtils.formatDecimal(robotPrice + "") + "/台");
		quantityView.setText(quantity + "");
		totalView.setText("￥"
				+ AppUtils.formatDecimal((robotPrice * quantity) + ""));
		cityCode = AddressUtils.getCityCode(province, city);
		// Must run in onCreate because it creates loadingDialog, which the submit branch shows
		// again later.
		loadSecondaryCities();
		backLayout.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		cityPickLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		tipView.setOnClickListener(this);
	}

	private void loadSecondaryCities() {
		// A new dialog is created on every call, including each retry from the tip view.
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		 cityParams = new HashMap();
		cityParams.put("city", cityCode);
		// The request runs on its own thread, and its outcome reaches the activity only through
		// cityHandler.
		new Thread(new TimedRequestTask(
				"https://online.service.example/publics/Service/secondarycity",
				cityParams, cityHandler)).start();
	}

	// 默认显示第一个二级城市
	void setDefaultSecondCity() {
		// Does nothing on a missing or empty list, so the sub-city row keeps its current text.
		if (cityList != null && cityList.length() > 0) {
			try {
				JSONObject firstCity = cityList.getJSONObject(0);
				secondCityView.setText(firstCity.getString("city"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.apply_back_btn:// 返回上一页
			onBackPressed();
			break;
		case R.id.apply_tip:// 错误提示可以点击，重新获取城市
			// The tip is hidden before the retry, and a GONE view receives no further taps.
			tipView.setVisibility(View.GONE);
			loadSecondaryCities();
			break;
		case R.id.apply_city_pick_layout:// 显示市区列表
			if (cityList.length() > 0) {
				// 显示所有二级城市列表
				showCityDialog(cityList);
			}
			break;
		case R.id.apply_minus_btn:// 减少购买数量,数量为0时不再减少
			// The guard stops at 0: from 1, a tap gives 0 and a total of price × 0.
			if (quantity > 0) {
				quantity = quantity - 1;
				totalView.setText("￥"
						+ AppUtils.formatDecimal((robotPrice * quantity)
								+ ""));
				quantityView.setText(quantity + "");
			}

			break;

		case R.id.apply_plus_btn:// 增加购买数量
			// No upper bound is applied; each tap adds one and recomputes price × quantity.
			quantity = quantity + 1;
			quantityView.setText(quantity + "");
			totalView.setText("￥"
					+ AppUtils.formatDecimal((robotPrice * quantity)
							+ ""));
			break;
		case R.id.apply_submit_btn:// 验证是否填写了地址，姓名
			String address = addressInput.getText().toString();
			String userName = nameInput.getText().toString();

			if (!(address == null) && !address.equals("")) {
				if (!(userName == null) && !userName.equals("")) {
					if (quantity > 0) {
						loadingDialog.show();
						// Parts are joined without separators: "P" + "C" + "S" + "Road 5" gives
						// "PCSRoad 5".
						String fullAddress = provinceView.getText().toString()
								+ cityView.getText().toString()
								+ secondCityView.getText().toString() + address;
						// Device id, serial and token are read fresh on each submit rather than
						// kept from onCreate.
						deviceId = AppUtils.getLoggedInPhone(this);
			            deviceName = AppUtils.getDeviceSn(this);
			            userToken = application.getToken();
			            applyParams = new HashMap();
						applyParams.put("name", userName);
						applyParams.put("address", fullAddress);
						applyParams.put("apply_num", quantity + "");
						// The message field is always sent empty.
						applyParams.put("message", "");
						// An empty or null token goes to TokenFetchTask with applyHandler. Only a
						// non-empty token sends the apply request straight away, with the result
						// going to submitHandler.
						if(userToken==null||userToken.equals("")){
							// 如果用户token为空,重新登陆，重新获取新的userToken
							new Thread(new TokenFetchTask(deviceId, deviceName,
									applyHandler)).start();
						} else {
							new Thread(new TimedPayTask(
									"https://online.service.example/users/Userother/apply_robot",
									applyParams,deviceId,deviceName,
									userToken, submitHandler)).start();
						}
						
					} else {
						ToastUtil.showToast(this, "申请租购数量不能为0");
					}
				} else {
					ToastUtil.showToast(this, "请填写姓名");
				}
			} else {
				ToastUtil.showToast(this, "请填写地址");
			}

			break;
		default:
			break;
		}
	}
	 /**
	  * Field initializers run when the activity object is constructed, before onCreate, so
	  * submitHandler exists by the first click even though it is declared here.
	  */
	 Handler submitHandler=new SubmitHandler(this);
	private void showCityDialog(JSONArray cityArray) {

		// A new dialog is built on each open, and the given cityArray is bound to a new
		// CityListAdapter.
		cityDialog = new Dialog(ApplyActivity.this, R.style.Custom_Progress);
		View dialogView = this.getLayoutInflater().inflate(R.layout.city_dialog,
				null);
		Window cityWindow = cityDialog.getWindow();
		cityWindow.setContentView(dialogView);
		// The dialog is anchored to the bottom and sized to fill the window, so the list covers
		// the screen.
		cityWindow.setGravity(Gravity.BOTTOM);
		cityWindow.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		TextView titleView = (TextView) dialogView
				.findViewById(R.id.tv_dialog_title);// 标题
		RelativeLayout backButton = (RelativeLayout) dialogView
				.findViewById(R.id.content_dialog_back_btn);
		backButton.setOnClickListener(new CityPickClickListener(this));// 返回上一页
		ListView cityListView = (ListView) dialogView
				.findViewById(R.id.content_dialog_list);
		titleView.setText("选择地区");
		cityListView.setVisibility(View.VISIBLE);
		CityListAdapter cityAdapter = new CityListAdapter(this, cityArray);
		cityListView.setAdapter(cityAdapter);// 绑定市级区城数据
		cityDialog.show();
	}

}
