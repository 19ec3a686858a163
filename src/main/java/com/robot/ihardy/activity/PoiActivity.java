/*
 * Searches addresses and hands the chosen location back to the caller. Each text change asks the
 * AMap Inputtips service for suggestions. A POI search result is accepted only when its query
 * matches searchQuery, and its first POI becomes a ParkLocation that is saved to the
 * AddressDatabase history. The location is posted on EventBus when launchFlag is 0, or returned
 * through setResult under "set_position" otherwise. The home and company shortcuts post a saved
 * address directly, or start a nested PoiActivity for a result and store whatever it returns as
 * that common address. The database is opened in onCreate and closed in onDestroy.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.robot.ihardy.R;
import com.robot.ihardy.db.AddressDatabase;
import com.robot.ihardy.model.AddressRecord;
import com.robot.ihardy.model.ParkLocation;
import com.robot.ihardy.util.AddressUtils;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.DeleteEdittext;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页面
 */
public class PoiActivity extends Activity implements TextWatcher,
		View.OnClickListener, PoiSearch.OnPoiSearchListener {
	/**
	 * Request codes that tell onActivityResult whether the nested search was filling the home
	 * shortcut or the company shortcut.
	 */
	private static int REQUEST_HOME = 1;
	private static int REQUEST_COMPANY = 2;
	// 编辑框
	DeleteEdittext searchEdit;
	private TextView emptyView, cancelView;
	// 提示列表
	ListView resultList;
	// 数据库中存储的记录
	ArrayList historyItems;
	// 弹出的加载框
	MessageDialog loadingDialog;

	SearchTipAdapter suggestAdapter;
	/**
	 * onPoiSearched compares each result's query with this one and drops any result that does not
	 * match.
	 */
	PoiSearch.Query searchQuery;
	PoiSearch poiSearch;
	// 数据库操作帮助类
	private AddressDatabase addressDatabase;

	private LinearLayout shortcutLayout, homeLayout, companyLayout;
	private ImageView homeIcon, companyIcon;
	private TextView homeLabel, companyLabel;
	// 记录当前的地址
	String city;
	// 0 时通过事件总线发出结果，否则通过 setResult 返回
	int launchFlag;
	private ParkLocation homePosition;
	private ParkLocation companyPosition;
	/**
	 * Holds the most recently accepted search result; only its first POI is used.
	 */
	private PoiResult lastResult;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data counts, so a cancelled nested search leaves the shortcuts
		// unchanged. The extras are read without a null check, so a returned intent must carry
		// them. Once saved, the shortcut turns green, and the next tap posts the address instead
		// of opening a search.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_HOME) {
				if (data!=null) {
					homePosition = (ParkLocation)data.getExtras().getSerializable("set_position");
					addressDatabase.saveCommonAddress(homePosition, "home");
					
					homeLabel.setTextColor(getResources().getColor(R.color.green));
					homeIcon.setBackgroundResource(R.drawable.home_addr);
					
				}
			}else if (requestCode == REQUEST_COMPANY) {
				if (data!=null) {
					companyPosition = (ParkLocation)data.getExtras().getSerializable("set_position");
					addressDatabase.saveCommonAddress(companyPosition, "company");
					companyLabel.setTextColor(getResources().getColor(R.color.green));
					companyIcon.setBackgroundResource(R.drawable.company_addr);
					
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消搜索
		case R.id.tv_search_cancel:
			AppUtils.hideKeyboard(this, searchEdit);
			finish();
			break;
		// A saved address is posted on EventBus and the screen closes. Otherwise a nested
		// PoiActivity is started with intent_flag 1, which hides its shortcuts and returns its
		// choice through setResult.
		case R.id.ll_user_home_address:
			if (homePosition!=null) {
				EventBus.getDefault().post(homePosition);
				finish();
			}else {
				Intent intent = new Intent(PoiActivity.this, PoiActivity.class);
				intent.putExtra("intent_flag", 1);
				startActivityForResult(intent, REQUEST_HOME);
			}
			
			break;
		case R.id.ll_user_company_address:
			if (companyPosition!=null) {
				EventBus.getDefault().post(companyPosition);
				finish();
			}else {
				Intent intent = new Intent(PoiActivity.this, PoiActivity.class);
				intent.putExtra("intent_flag", 1);
				startActivityForResult(intent, REQUEST_COMPANY);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchbar);

		// 创建sqlite帮助的对象
		addressDatabase = new AddressDatabase(this);
		addressDatabase.open();

		// 布局控件初始化
		searchEdit = ((DeleteEdittext) findViewById(R.id.et_search_input_text));

		emptyView = ((TextView) findViewById(R.id.tv_empty));
		cancelView = ((TextView) findViewById(R.id.tv_search_cancel));

		resultList = ((ListView) findViewById(R.id.lv_search_results));

		shortcutLayout = (LinearLayout) findViewById(R.id.ll_searchbar_shortcut);

		// A missing extra gives 0, which selects the EventBus path in onPoiSearched and keeps the
		// shortcut bar visible.
		launchFlag = getIntent().getIntExtra("intent_flag", 0);
		// 非 0 时隐藏常用地址栏
		if (launchFlag != 0) {
			shortcutLayout.setVisibility(View.GONE);
		}

		// 添加搜索地址记录
		if (addressDatabase.getRecordCount() > 0) {
			resultList.setVisibility(View.VISIBLE);
			historyItems = addressDatabase.getRecords();
			List<String> temp = new ArrayList<String>();

			for (int i = 0; i < historyItems.size(); i++) {
				temp.add(((AddressRecord) historyItems.get(i)).getDisplayAddress());
			}

			suggestAdapter = new SearchTipAdapter(this, temp, true);

			resultList.setAdapter(suggestAdapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		homeLayout = (LinearLayout) findViewById(R.id.ll_user_home_address);
		companyLayout = (LinearLayout) findViewById(R.id.ll_user_company_address);
		homeIcon = (ImageView) findViewById(R.id.iv_user_home_address);
		companyIcon = (ImageView) findViewById(R.id.iv_user_company_address);
		homeLabel = (TextView) findViewById(R.id.tv_user_home_address);
		companyLabel = (TextView) findViewById(R.id.tv_user_company_address);

		homeLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		// 初始化显示常用地址
		homePosition = addressDatabase.getCommonAddress("home");
		companyPosition = addressDatabase.getCommonAddress("company");
		if (homePosition!=null) {
			homeIcon.setBackgroundResource(R.drawable.home_addr);
			homeLabel.setTextColor(getResources().getColor(R.color.green));
		}
		if (companyPosition!=null) {
			companyIcon.setBackgroundResource(R.drawable.company_addr);
			companyLabel.setTextColor(getResources().getColor(R.color.green));
		}

		searchEdit.addTextChangedListener(this);
		cancelView.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// 关闭sqlitedabase
		super.onDestroy();
		// The database opened in onCreate is closed here, after super.onDestroy.
		addressDatabase.close();

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is dismissed before the result is checked, so it closes on failure as well as
		// on success.
		loadingDialog.dismiss();
		// Only rCode 0 is treated as success. A result whose query differs from searchQuery is
		// dropped silently, with no toast.
		if (rCode == 0 && result != null && result.getQuery() != null) {
			if (result.getQuery().equals(searchQuery)) {
				lastResult = result;
				List<PoiItem> mPois = lastResult.getPois();

				if (mPois != null && mPois.size() > 0) {
					// Only the first POI is used, and its coordinates, title and region become the
					// returned location.
					PoiItem poiStart = mPois.get(0);
					ParkLocation location = new ParkLocation();
					LatLonPoint latLonPoint = poiStart.getLatLonPoint();
					location.setLongitude(latLonPoint.getLongitude());
					location.setLatitude(latLonPoint.getLatitude());

					String province = poiStart.getProvinceName();

					String city = poiStart.getCityName();
					// The address line is built by AddressUtils from the province and city, and
					// the POI title becomes the detail.
					String address = AddressUtils.buildAddress(province, city);

					location.setAddress(address);// 详细地址

					String detail = poiStart.getTitle();
					location.setDetail(detail);
					// this.city is the field, not the local city read from the POI, which goes
					// separately into setCity.
					location.setCurrentCity(this.city);
					location.setProvince(province);
					location.setCity(city);

					// Each accepted search is added to the history before the screen returns, so
					// it appears in the list next time.
					addressDatabase.insertRecord(
							String.valueOf(latLonPoint.getLongitude()),
							String.valueOf(latLonPoint.getLatitude()), address,
							detail, province, city);

					// With launchFlag 0 the location goes out on EventBus; otherwise it returns
					// under "set_position", the key read by the onActivityResult handlers in this
					// class and in SetAddressActivity.
					if (launchFlag == 0) {
						EventBus.getDefault().post(location);
						
						finish();
					} else {
						Intent i = new Intent();
						Bundle b = new Bundle();
						b.putSerializable("set_position", location);
						i.putExtras(b);
						setResult(RESULT_OK, i);
						finish();
					}

				} else {
					ToastUtil.showToast(this, "未搜索到结果");
				}
			}
		} else {
			ToastUtil.showToast(this, "未搜索到结果");
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String keyStr = s.toString();

		// Typing hides the empty view and shows the list, even before any suggestions arrive.
		emptyView.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);

		// Each text change sends a new tips request to SearchTipsListener; exceptions from the
		// request are swallowed, so typing continues without feedback.
		Inputtips inputTips = new Inputtips(this, new SearchTipsListener(this));
		try {

			inputTips.requestInputtips(keyStr, "");

		} catch (Exception e) {

		}

	}

}
