/*
 * Lets the user view and set the saved home and company addresses. onCreate opens the
 * AddressDatabase, loads both common addresses and shows whichever exist. Tapping a row starts
 * PoiActivity with intent_flag 1, which returns the chosen location under "set_position".
 * onActivityResult then saves that location under "home" or "company" and refreshes the row. The
 * database stays open from onCreate until onDestroy.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.R;
import com.robot.ihardy.db.AddressDatabase;
import com.robot.ihardy.model.ParkLocation;
import com.robot.ihardy.ui.ActivityCollector;

public class SetAddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that route the PoiActivity result to the home row or the company row.
	 */
	private static int REQUEST_HOME = 1;
	private static int REQUEST_COMPANY = 2;
	private RelativeLayout backLayout;
	private LinearLayout homeLayout, companyLayout;
	private TextView homeLabel, homeAddressView;
	private TextView companyLabel, companyAddressView;
	private AddressDatabase addressDatabase;

	private ParkLocation homePosition;
	private ParkLocation companyPosition;


	/**
	 * 显示home地址
	 */
	private void showHomeAddress() {
		// Callers must ensure homePosition is non-null. The label turns green, the display address
		// is filled in, and the home icon is placed as the label's left compound drawable.
		homeLabel.setTextColor(getResources().getColor(R.color.green));
		homeAddressView.setText(homePosition.getDisplayAddress());
		Drawable drawable = this.getResources().getDrawable(R.drawable.home_addr);
		// setCompoundDrawables needs the drawable's bounds set in advance, so they are set to its
		// minimum size; without bounds the icon would not be drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		homeLabel.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * 显示company地址
	 */
	private void showCompanyAddress() {
		// Mirrors showHomeAddress for the company row, so companyPosition must be non-null.
		companyLabel.setTextColor(getResources().getColor(R.color.green));
		companyAddressView.setText(companyPosition.getDisplayAddress());
		Drawable drawable = this.getResources().getDrawable(R.drawable.company_addr);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		companyLabel.setCompoundDrawables(drawable, null, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is used only on RESULT_OK with data; the new position is saved first and then
		// shown, so the database and the screen stay in step.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_HOME) {
				if (data != null) {
					homePosition = (ParkLocation) data.getExtras().getSerializable("set_position");
					addressDatabase.saveCommonAddress(homePosition, "home");
					showHomeAddress();
				}
			} else if (requestCode == REQUEST_COMPANY) {
				if (data != null) {
					companyPosition = (ParkLocation) data.getExtras().getSerializable("set_position");
					addressDatabase.saveCommonAddress(companyPosition, "company");
					showCompanyAddress();

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_set_address_back:
			onBackPressed();
			break;
		case R.id.ll_set_home_address:

			// intent_flag 1 makes PoiActivity hide its shortcuts and return the location through
			// setResult instead of EventBus.
			Intent intent = new Intent(SetAddressActivity.this, PoiActivity.class);
			intent.putExtra("intent_flag", 1);
			startActivityForResult(intent, REQUEST_HOME);

			break;
		case R.id.ll_set_company_address:

			Intent intent2 = new Intent(SetAddressActivity.this, PoiActivity.class);
			intent2.putExtra("intent_flag", 1);
			startActivityForResult(intent2, REQUEST_COMPANY);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_location);
		// Registers this screen with ActivityCollector.
		ActivityCollector.getInstance().addActivity(this);
		backLayout = (RelativeLayout) findViewById(R.id.rl_set_address_back);
		homeLabel = (TextView) findViewById(R.id.ll_user_home_address);
		homeAddressView = (TextView) findViewById(R.id.tv_user_home_address);
		companyLabel = (TextView) findViewById(R.id.ll_user_company_address);
		companyAddressView = (TextView) findViewById(R.id.tv_user_company_address);

		homeLayout = (LinearLayout) findViewById(R.id.ll_set_home_address);
		companyLayout = (LinearLayout) findViewById(R.id.ll_set_company_address);
		addressDatabase = new AddressDatabase(this);
		addressDatabase.open();
		// Addresses saved by either this screen or PoiActivity's shortcuts are read here; a
		// missing entry leaves that row as the layout defines it.
		homePosition = addressDatabase.getCommonAddress("home");
		companyPosition = addressDatabase.getCommonAddress("company");
		if (homePosition!=null) {
			showHomeAddress();
		}
		if (companyPosition!=null) {
			
		showCompanyAddress();
		}

		backLayout.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// The database is closed before super.onDestroy, ending the connection opened in onCreate.
		addressDatabase.close();
		super.onDestroy();
	}

}
