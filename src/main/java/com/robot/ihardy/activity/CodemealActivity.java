/*
 * Shows a service package's details received through the intent and wires an order button for it.
 * onCreate finds every view before initApp, which needs contentLayout for its click listener.
 * readIntentAndLoad then copies the extras, shows a loading dialog and starts on a new thread
 * either a token fetch reporting to fallbackHandler or the first page of a list request reporting
 * to submitHandler. showMealDetail fills the detail area and attaches CodemealOrderClickListener
 * to the pay button.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class CodemealActivity extends Activity {
	private RelativeLayout contentLayout;
	LinearLayout detailLayout;
	private TextView mealNameText;
	private TextView mealContentText;
	private TextView phoneText;
	private TextView priceText;
	private TextView originalPriceText;
	private TextView techNameText;

	private String mealContent;
	private String mealName;
	String mealId;
	String techPhone;
	String city;
	private String techName;
	private String disPrice;
	double price;
	double extraPrice;
	
	private Button payButton;
	
	String deviceId;
	String deviceName;
	String token;
	Map params;
	MyApplication app;
	MessageDialog loadingDialog;
	/**
	 * Set to 1 only when the token fetch is started; otherwise it keeps the default 0.
	 */
	int requestMode;
	Map pageParams;

	Handler fallbackHandler = new CodemealMessageHandler(this);
	Handler submitHandler = new CodemealResultHandler(this);
	Handler buyHandler = new CodemealBuyHandler(this);

	private void initApp() {
		app = (MyApplication) getApplication();
		contentLayout.setOnClickListener(new CodemealSubmitClickListener(this));
		readIntentAndLoad();
	}

	private void readIntentAndLoad() {
		Intent intent = getIntent();
		// getExtras() is dereferenced for each key, so the intent must carry extras; price falls
		// back to 0.0 when absent and city may be null.
		mealName = intent.getExtras().getString("mealName");
		mealId = intent.getExtras().getString("mealId");
		mealContent = intent.getExtras().getString("mealContent");
		techPhone = intent.getExtras().getString("tec_phone");
		techName = intent.getExtras().getString("tecName");
		disPrice = intent.getExtras().getString("disPrice");
		price = intent.getDoubleExtra("price", 0.0);
		city = intent.getStringExtra("city");

		deviceId = AppUtils.getLoggedInPhone(this);
		deviceName = AppUtils.getDeviceSn(this);
		token = app.getToken();
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		pageParams = new HashMap();
		// Requests page 1 of the list.
		pageParams.put("pagenum", "1");

		// without a token, fetch one first
		if (token == null || token.equals("")) {
			// Reached only for a null or empty token; any other value, including "overdue", goes
			// straight to the list request.
			requestMode = 1;
			Thread thread = new Thread(new TokenFetchTask(deviceId, deviceName, fallbackHandler));
			thread.start();
		} else {
			Thread thread = new Thread(new TimedPayTask("https://online.carservice.example/users/Userpointandmoney/inOutList", pageParams, 
					deviceId, deviceName, token, submitHandler));
			thread.start();
		}
	}

	final void showMealDetail() {
		detailLayout.setVisibility(View.VISIBLE);
		mealNameText.setText(mealName);
		// A null disPrice appends the text "null" after the prefix.
		originalPriceText.setText("原价￥" + disPrice);
		// setFlags replaces the paint's whole flag set with just the strike-through flag.
		originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Concatenation uses Double.toString, so a price of 88 shows as "88.0".
		priceText.setText(price + "");
		mealContentText.setText(mealContent);
		phoneText.setText(techPhone);
		techNameText.setText("技师:" + techName);
		payButton.setOnClickListener(new CodemealOrderClickListener(this));
	}

	final void exitPage() {
		finish();
		overridePendingTransition(R.anim.show_left_in,
				R.anim.show_left_out);
	}

	/**
	 * Back goes through exitPage, so it finishes with the slide-left animation.
	 */
	@Override
	public void onBackPressed() {
		exitPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_codemeal);

		contentLayout = (RelativeLayout) findViewById(R.id.codemeal_selected);
		mealContentText = (TextView) findViewById(R.id.codemeal_content);
		mealNameText = (TextView) findViewById(R.id.codemeal_title);
		phoneText = (TextView) findViewById(R.id.codemeal_phone);
		priceText = (TextView) findViewById(R.id.codemeal_price);
		originalPriceText = (TextView) findViewById(R.id.codemeal_discount_price);
		techNameText = (TextView) findViewById(R.id.tech_name);
		payButton = (Button) findViewById(R.id.codemeal_pay);
		detailLayout = (LinearLayout) findViewById(R.id.code_meal_detail_layout);

		initApp();
	}
}
