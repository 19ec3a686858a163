/*
 * Runs a booking payment screen. It reads the booked service ids and booking details from the
 * launching intent, shows a loading dialog and starts a background request on a new thread, whose
 * result goes to a Handler bound to this activity. loadServices, buildOrderList, buildServiceViews
 * and applyCoupon are package-visible and are not called inside this class. They must run in that
 * order, because each reads fields the one before fills: prices and names, then the site ids and
 * number_list_id values that cover services, then the dot pages and the first coupon. Three
 * amounts are kept in step: serverTotal, the full price; displayedTotal, the price rows not
 * covered by a site; and totalMoney, what is still owed after coverage and coupon. The coupon
 * switch moves these amounts back and forth, and the pay button submits orderParams either through
 * a payment popup or straight to the scheduling request.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.adapter.MypagerAdapter;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.PayPopupWindow;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.BalanceChangedEvent;
import com.robot.ihardy.view.OnToggleListener;
import com.robot.ihardy.view.RechargeDialog;
import com.robot.ihardy.view.SlipButton;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, page-change and SlipButton toggle listener, so every tap target, the
 * service pager and the coupon switch report back into the shared fields below.
 */
public class PayActivity extends Activity implements OnPageChangeListener,
		OnClickListener, OnToggleListener {

	private TextView mealLink, totalText;// totalText用于显示总金额
	TextView couponText;
	private RelativeLayout backLayout, walletRow, couponRow, serviceContainer, serviceIconRow;
	PopupWindow couponPopup;
	SlipButton couponSwitch;
	private LinearLayout couponSection;
	LinearLayout mealRow;
	private Button payButton;
	private ViewPager servicePager;
	/**
	 * displayedTotal starts as the full service sum and loses each site-covered price. serverTotal
	 * stays the plain sum of every booked service price and is sent as server_money.
	 */
	private double displayedTotal, serverTotal;// totalMoney记录实际付出金钱的总金额，totalText中的则显示从服务金额中选择的金额
	/**
	 * Amount left to pay: serverTotal minus covered prices minus any applied coupon. At or below
	 * zero, the pay button offers a zero payment and submit skips the payment popup.
	 */
	double totalMoney;
	/**
	 * cheapestIndex is the position in bookedServiceIds of the cheapest booked service, and
	 * nextRowId is the id the next price row receives, starting at 1.
	 */
	private int pagerMarginPx, marginPx, priceSelectedCount,
			maxSubserviceCount, selectedCount, couponUsedCount, cheapestIndex,
			pagerHeight, selectedNumberCount, nextRowId=1;
	/**
	 * couponValue stays 0 until applyCoupon or the coupon switch reads a coupon's value.
	 */
	double prepayAmount, couponValue=0;
	/**
	 * sessionKeyA and sessionKeyB hold the logged-in phone and the device serial, and are passed
	 * together with loginToken to every background task.
	 */
	String loginToken="", sessionKeyA, sessionKeyB;
	Map requestParams,orderParams;
	private String usedCouponSubKey, cheapestPriceText, cheapestServiceName, address, carId, technicianId, cityName;
	/**
	 * transferSites and couponList are read here but never assigned in this class, so they must be
	 * set before buildOrderList, applyCoupon or submitOrder run. allSites collects site entries in
	 * the order buildOrderList adds them.
	 */
	JSONArray transferSites, couponList, allSites = new JSONArray();
	private JSONArray sites5Array, sites7Array;
	/**
	 * bookedServiceIds comes from the intent extras. selectedNumberListIds holds the
	 * number_list_id of each site-covered booked service and may hold an id more than once.
	 * iconViews holds the page indicator images in page order.
	 */
	private ArrayList bookedServiceIds, pageViews = new ArrayList(),
			selectedNumberListIds = new ArrayList(), iconViews = new ArrayList();
	private ArrayList<String> serviceNames = new ArrayList<String>();
	ArrayList<String> usedCouponIds = new ArrayList<String>();
	/**
	 * All three maps are keyed by service name: servicePrices maps to the Double price, priceTexts
	 * to formatted price text, and numberListIdByName to the covering number_list_id.
	 */
	private HashMap servicePrices = new HashMap(),priceTexts = new HashMap(), numberListIdByName = new HashMap();
	/**
	 * Ids of the sites that cover at least one booked service; buildServiceViews makes one pager
	 * page per matching site.
	 */
	private Set selectedServiceIds = new HashSet();
	/**
	 * Each handler receives this activity. payHandler goes to the payment popup, loginHandler to
	 * the token request, serviceHandler to the order-select request and dateHandler to the
	 * scheduling request.
	 */
	private Handler payHandler = new PayStateHandler(this),
			loginHandler = new PayOrderHandler(this);
	Handler serviceHandler = new PayInfoHandler(this),
			dateHandler = new PayCreateHandler(this);
	private Double longitude, latitude;
	/**
	 * Starts at positive infinity so the first matched price always passes the strict less-than
	 * test in findCheapest.
	 */
	private double cheapestPrice = Double.POSITIVE_INFINITY;
	private long appointmentTime;
	int lineSpacing, topSpacingPx;
	MyApplication app;
	/**
	 * cheapestLayoutId is the id of the pager page holding the cheapest covered subservice.
	 * cheapestCouponViewId is the id of that subservice's booked dot, which the coupon switch
	 * restyles.
	 */
	private int cheapestLayoutId, cheapestCouponViewId;
	/**
	 * True while the coupon switch is on; the coupon popup opens only in this state.
	 */
	private boolean couponApplied;
	String usedCouponId = "";// 该值用于记录获取到的第一张优惠券的id
	String requestType="1";// requestType为1时属第一次请求，为2时属第二次请求
	private Dialog dialog;
	private RechargeDialog rdg;
	private int count = 0;
	MessageDialog loadingDialog;
	private JSONArray serverArray=new JSONArray();

	/**
	 * Finds the views and reads dimensions, then calls loadIntentData and bindListeners. app must
	 * be assigned before loadIntentData, because that method reads the token from it.
	 */
	private void initViews() {
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication) getApplication();
		backLayout = (RelativeLayout) findViewById(R.id.rl_pay_back);
		serviceContainer = (RelativeLayout) findViewById(R.id.rl_pay_price_rows);
		couponRow = (RelativeLayout) findViewById(R.id.rl_pay_coupon);
		servicePager = (ViewPager) findViewById(R.id.vp_pay_services);
		scrollView = (ScrollView) findViewById(R.id.sv_pay_content);
		couponSwitch = (SlipButton) findViewById(R.id.sb_pay_coupon);
		payButton = (Button) findViewById(R.id.btn_pay_submit);
		walletRow = (RelativeLayout) findViewById(R.id.rl_pay_wallet);
		couponText = (TextView) findViewById(R.id.tv_pay_coupon);
		totalText = (TextView) findViewById(R.id.tv_pay_total);
		pagerMarginPx = getResources().getDimensionPixelSize(R.dimen.pay_meal_height);
		marginPx = getResources().getDimensionPixelSize(R.dimen.ser_dis);
		mealLink = (TextView) findViewById(R.id.tv_pay_meal_link);
		mealRow = (LinearLayout) findViewById(R.id.ll_pay_meal);
		serviceIconRow = (RelativeLayout) findViewById(R.id.rl_pay_service_dots);
		couponSection = (LinearLayout) findViewById(R.id.rl_wallet_voucher);
		topSpacingPx = getResources().getDimensionPixelSize(R.dimen.meal_top);
		loadIntentData();
		bindListeners();
	}

	/**
	 * Sizes the pager to the tallest page: card background height plus top and bottom padding,
	 * plus one pagerMarginPx row for each subservice beyond three, since each subservice row is
	 * pagerMarginPx high. With 5 subservices the extra height is 2 * pagerMarginPx.
	 */
	private void updatePagerHeight(int maxItems) {
		if (maxItems <= 3) {
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.meal_card_bg);
			pagerHeight = b.getHeight()
					+ getResources().getDimensionPixelSize(R.dimen.meal_padding)
					* 2;
		} else {
			Bitmap b = BitmapFactory.decodeResource(getResources(),
					R.drawable.meal_card_bg);
			pagerHeight = b.getHeight()
					+ getResources().getDimensionPixelSize(R.dimen.meal_padding)
					* 2 + (maxItems - 3) * pagerMarginPx;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) servicePager.getLayoutParams();
		lp.height = pagerHeight;
	}

	/**
	 * Price texts get id row + 200 in addPriceRow, and rows are numbered from 1. So index i maps
	 * to i + 201, for example index 0 to 201.
	 */
	private void setCheapestText(String textPrice) {
		// 最便宜项目所在价格行的价格文本的id为其行号加200
		TextView cheapestTextView = (TextView) findViewById(cheapestIndex + 201);
		cheapestTextView.setText(textPrice);
	}

	/**
	 * Appends one name/price row using ids row, row + 100 and row + 200, so the next row and
	 * setCheapestText can find them. Row 1 has no row above it; row 2 is placed below id 1.
	 */
	private void addPriceRow(String serviceName, String price) {
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams nameLabelLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams priceLabelLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout newRow = new RelativeLayout(this);
		newRow.setId(nextRowId);
		newRow.setBackgroundColor(getResources().getColor(R.color.white));
		newRow.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.meal_top), 0, 0);

		TextView newServiceName = new TextView(this);
		newServiceName.setId(nextRowId + 100);
		newServiceName.setTextColor(getResources().getColor(
				R.color.grey11));
		newServiceName.setText(serviceName);
		newServiceName.setTextSize(13f);
		TextView newPrice = new TextView(this);
		newPrice.setId(nextRowId + 200);
		newPrice.setTextColor(getResources().getColor(R.color.grey11));
		newPrice.setText(price);
		newPrice.setTextSize(13f);
		
		if (nextRowId == 1) {
			rlParams.addRule(RelativeLayout.ALIGN_TOP);
			nameLabelLayout.addRule(RelativeLayout.ALIGN_TOP);
			priceLabelLayout.addRule(RelativeLayout.ALIGN_TOP);
		} else {
			rlParams.addRule(RelativeLayout.BELOW, nextRowId - 1);
			nameLabelLayout.addRule(RelativeLayout.BELOW, (nextRowId + 100) - 1);
			priceLabelLayout.addRule(RelativeLayout.BELOW,(nextRowId + 200) - 1);
		}
		nameLabelLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		priceLabelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newRow.addView(newServiceName, nameLabelLayout);
		newRow.addView(newPrice, priceLabelLayout);
		serviceContainer.addView(newRow, rlParams);
		// Advancing only after the views are added keeps ids unique and lets the next row anchor
		// below this one.
		nextRowId++;
	}

	/**
	 * If the extras are absent, the object booking fields stay null. onDestroy dismisses the
	 * loading dialog shown here.
	 */
	private void loadIntentData() {
		Bundle extras =getIntent().getExtras();
		if (extras != null) {
			bookedServiceIds = extras.getStringArrayList("select_service");
			carId = extras.getString("car_id");
			technicianId = extras.getString("tec_id");
			address = extras.getString("address");
			cityName = extras.getString("city");
			longitude = extras.getDouble("longitude");
			latitude = extras.getDouble("latitude");
			appointmentTime = extras.getLong("time");
		}
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		sessionKeyA = AppUtils.getLoggedInPhone(this);
		sessionKeyB = AppUtils.getDeviceSn(this);
		loginToken = app.getToken();
		requestParams = new HashMap();
		requestParams.put("car_id", carId);
		requestParams.put("city", cityName);
		// Without a token, a token request runs first and requestType 1 ties it to the
		// order-select step. With a token, order-select data is fetched directly and delivered to
		// serviceHandler.
		if(loginToken==null||loginToken.equals("")) {
			requestType="1";
			new Thread(new TokenFetchTask(sessionKeyA, sessionKeyB, loginHandler)).start();
		} else {
			new Thread(new TimedPayTask("https://api.example/users/Washcar/orderselect", requestParams, sessionKeyA, sessionKeyB, loginToken, serviceHandler)).start();
		}

	}

	/**
	 * Registers with the default EventBus, which onDestroy undoes. The pay button gets its
	 * listener later, in loadServices.
	 */
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		mealLink.setOnClickListener(this);
		walletRow.setOnClickListener(this);
		couponRow.setOnClickListener(this);
		couponSwitch.setListener(this);
		servicePager.setOnPageChangeListener(this);
		EventBus.getDefault().register(this);
	}

	@SuppressWarnings("deprecation")
	final void loadServices() {
		payButton.setClickable(true);
		payButton.setOnClickListener(this);
		AppointmentStore apptStore = new AppointmentStore(this);
		JSONArray allServices = apptStore.getServices();		
		for (int i = 0; i < bookedServiceIds.size(); i++) {
		String selectedServiceId = (String) bookedServiceIds.get(i);
			for (int k = 0; k < allServices.length(); k++) {
				try {
					JSONObject itemObject = allServices.getJSONObject(k);
					String serviceId = itemObject.getString("id");
					String serviceName = itemObject.getString("servicename");
					Double servicePrice = itemObject.getDouble("price");
					if (serviceId.equals(selectedServiceId)) {		
						serverTotal += servicePrice;						
						serviceNames.add(serviceName);
						servicePrices.put(serviceName, servicePrice);
						
					// serverArray is sent unchanged as server_array in submitOrder.
					JSONObject itemObject2=new JSONObject();
					itemObject2.put("name", serviceName);
					itemObject2.put("value", servicePrice);
					itemObject2.put("id", serviceId);	
					serverArray.put(itemObject2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		totalMoney = serverTotal;
		displayedTotal = serverTotal;
	}

	@SuppressWarnings("deprecation")
	final void buildOrderList() {
		findCheapest();// 从用户所选的项目中查找最便宜的项目的名称和价格
		sites5Array = new JSONArray();
		sites7Array = new JSONArray();
		
		// Only entries whose sites value is 5 or 7 are kept; all others are dropped.
		for (int i = 0; i < transferSites.length(); i++) {
			try {				
				JSONObject itemObject = transferSites.getJSONObject(i);
				String sitesOrder = itemObject.getString("sites");
				if (sitesOrder.equals("7")) {
					sites7Array.put(itemObject);
				}
				 else if (sitesOrder.equals("5")) {
					sites5Array.put(itemObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Copying the 5 entries before the 7 entries puts every 5 site ahead of every 7 site, both
		// in matching and in page order.
		for (int f = 0; f < sites5Array.length(); f++) {
			try {
				JSONObject itemObject = sites5Array.getJSONObject(f);
				allSites.put(itemObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int m = 0; m < sites7Array.length(); m++) {
			try {
				JSONObject itemObject = sites7Array.getJSONObject(m);
				allSites.put(itemObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < serviceNames.size(); i++) {
			String selectedServiceItem = serviceNames.get(i);
			try {
				boolean addedDefaultPrice = false;
				// The labelled break stops at the first matching subservice, so a service covered
				// by several sites counts against only the first one in allSites order.
				outerloop: for (int j = 0; j < allSites.length(); j++) {
					try {
						JSONObject sitesObject = allSites.getJSONObject(j);
						// 获取数组中的每项json对象以及其下面的值
						String sitesId = sitesObject.getString("id");
						String groupName = sitesObject.getString("name");
						JSONArray subserviceArray = sitesObject.getJSONArray("subservice");

						for (int k = 0; k < subserviceArray.length(); k++) {
							JSONObject subserviceObject = subserviceArray.getJSONObject(k);
							String serviceName = subserviceObject.getString("subname");
							// number_list_id在提交订单时用到
							String numberListId = subserviceObject.getString("number_list_id");

							if (selectedServiceItem.equals(serviceName)) { // 判断用户预约的项目和采集的数据中的项目是否相同
								addPriceRow(selectedServiceItem, groupName);// 在界面中加入项目
								selectedCount++;// 记录用户所选的项目中有多少是赠送的项目
								selectedServiceIds.add(sitesId);
								selectedNumberListIds.add(numberListId);
								numberListIdByName.put(serviceName, numberListId);

								// For the cheapest service, the formatted price is also stored in
								// priceTexts.
								if (cheapestServiceName.equals(serviceName)) {
									String reformattedPrice = AppUtils.formatDecimal(servicePrices.get(serviceName).toString());
									priceTexts.put(serviceName, reformattedPrice);
									priceSelectedCount++;    
								}
								// 赠送项目的价格不计入总价格
								displayedTotal -= Double.parseDouble(servicePrices.get(serviceName).toString());
								totalMoney -= Double.parseDouble(servicePrices.get(serviceName).toString());
								addedDefaultPrice = true;
								break outerloop;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Reached when no site covers the service, so its full price stays in both totals.
				if (!addedDefaultPrice) {
					String currentPrice = AppUtils.formatDecimal(servicePrices.get(selectedServiceItem).toString());
					priceTexts.put(selectedServiceItem, currentPrice);
					addPriceRow(selectedServiceItem, currentPrice + "元");
				}
			} catch (Exception exception) {
			}
		}
		
		totalText.setText(AppUtils.formatDecimal(String.valueOf(displayedTotal)) + "元");

	}

	// 生成服务项目
	@SuppressWarnings("deprecation")
	final void buildServiceViews() {
		JSONArray selectedSites = new JSONArray();
		for (int i = 0; i < allSites.length(); i++) {
			try {
				JSONObject bookedServices = allSites.getJSONObject(i);
				String serviceId = bookedServices.getString("id");
				// A site matching several booked services is still added only once, because the
				// Set holds each id once.
				for(Object sid:selectedServiceIds) {
					if(serviceId.equals(sid)) {
						selectedSites.put(bookedServices);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(selectedSites.length()>0) {
			Integer siteCount = selectedSites.length();
			Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.pay_indicator_selected);
			// Each indicator has a left margin of 2 * marginPx, so the row width is count * (dot
			// width + 2 * marginPx). For 3 pages, a 12 px dot and marginPx 5, that gives 66 px.
			int hopingInPx = marginPx * 2 * siteCount;
			int dotViewsWidth = b.getWidth() * siteCount + hopingInPx;
			RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) serviceIconRow.getLayoutParams();
			lparams.width = dotViewsWidth;
			
		}
		
		for (int i = 0; i < selectedSites.length(); i++) {
			try {
				JSONObject bookedServices = selectedSites.getJSONObject(i);
				Integer remainingCount = 0;
				Boolean cheapestAdded = false;
				
				String serviceName = bookedServices.getString("name");
				// 这里获取的是某一个大项下面所有的小项
				JSONArray allSubservices = bookedServices.getJSONArray("subservice");
				
				// 创建一个容纳所有子项目的 RelativeLayout
				RelativeLayout serviceItem = new RelativeLayout(this);
				// Page ids run from 1; indicator ids are -100000 plus the page number, the value
				// onPageSelected matches against.
				serviceItem.setId(i + 1);
				serviceItem.setPadding(10, 10, 10, 0);
				serviceItem.setBackgroundResource(R.drawable.meal_card_bg);
				
				RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rlParams.topMargin = topSpacingPx;
				// 创建页面指示图标
				ImageView dotIconView = new ImageView(this);
				dotIconView.setId(-100000 + i + 1);
				
				RelativeLayout.LayoutParams dotViewUnderViewPager = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				dotViewUnderViewPager.leftMargin = marginPx * 2;
				dotViewUnderViewPager.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				// The first page's indicator starts selected and left-aligned; each later one sits
				// right of the previous indicator.
				if (i == 0) {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					dotIconView
					.setBackgroundResource(R.drawable.pay_indicator_selected);
					dotViewUnderViewPager.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else {
					rlParams.addRule(RelativeLayout.BELOW, i);
					dotIconView
							.setBackgroundResource(R.drawable.pay_indicator_normal);
					dotViewUnderViewPager.addRule(RelativeLayout.RIGHT_OF, -100000 + i);
				}
				iconViews.add(dotIconView);

				TextView newServiceTitle = new TextView(this);
				newServiceTitle.setId(20 + i);
				newServiceTitle.setText(serviceName);
				newServiceTitle.setTextSize(getResources().getDimensionPixelSize(R.dimen.pay_meal_size));
				newServiceTitle.setTextColor(getResources().getColor(
						R.color.white));
				RelativeLayout.LayoutParams rlTital = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rlTital.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlTital.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				rlTital.leftMargin = marginPx * 2;

				RelativeLayout subserviceContainer = new RelativeLayout(this);
				subserviceContainer.setId(i + 80);
				RelativeLayout.LayoutParams rlSubservices = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rlSubservices.addRule(RelativeLayout.BELOW, 20 + i);
				
				if (allSubservices.length() > 0) {
					// maxSubserviceCount tracks the longest page, for updatePagerHeight.
					if (allSubservices.length() > maxSubserviceCount) {
						maxSubserviceCount = allSubservices.length();
					}
				}
				for (int k = 0; k < allSubservices.length(); k++) {					
					JSONObject subserviceItem = allSubservices.getJSONObject(k);
					String subserviceName = subserviceItem.getString("subname");
					String numberListId = subserviceItem.getString("number_list_id");
					int initNum = subserviceItem.getInt("init_num");
					int remainingNum = subserviceItem.getInt("num");
					// Uses already taken: with init_num 5 and num 3, two dots show as used.
					int scheduledServiceCount = initNum - remainingNum;
					int matchedCount = 0;

					// matchedCount counts how often this subservice's number_list_id was booked;
					// remainingCount sums that over the whole page.
					for (int m = 0; m < selectedNumberListIds.size(); m++) {
						if (numberListId.equals(selectedNumberListIds.get(m))) {
							matchedCount++;
							remainingCount++;
						}
					}
						RelativeLayout subServiceItemLayout = new RelativeLayout(this);
						// Row ids are 20 * page + 80 + k, so on page 1 row 0 is 100 and row 1 is
						// 101, and each row after the first is placed below the previous id.
						subServiceItemLayout.setId(20 * (i + 1) + 80 + k);
						subServiceItemLayout.setGravity(Gravity.CENTER_VERTICAL);
						RelativeLayout.LayoutParams rlItemlp = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, pagerMarginPx);

						if (k == 0) {
							rlItemlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							rlItemlp.topMargin = getResources().getDimensionPixelSize(
									R.dimen.meal_ser_top);
						} else {
							rlItemlp.addRule(RelativeLayout.BELOW, 20 * (i+1) + 80 + k - 1);
						}

						TextView subserviceNametv = new TextView(this);
						subserviceNametv.setId(200 * (i + 1) + 80 + k);
						subserviceNametv.setGravity(Gravity.CENTER_VERTICAL);
						subserviceNametv.setText("."+subserviceName + " " + initNum + "次");
						subserviceNametv.setTextColor(getResources().getColor(
								R.color.white));
						subserviceNametv
								.setTextSize(getResources().getDimensionPixelSize(
										R.dimen.pay_origi_size));

						RelativeLayout.LayoutParams rlNametv = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, pagerMarginPx);
						rlNametv.leftMargin = marginPx * 2;
						rlNametv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

						RelativeLayout dotBgContainer = new RelativeLayout(this);
						dotBgContainer.setId(5000 * (i + 1) + 80 + k);
						RelativeLayout.LayoutParams rlBgContainer = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, pagerMarginPx);
						dotBgContainer.setGravity(Gravity.CENTER_VERTICAL);
						rlBgContainer.leftMargin = marginPx * 2;
						// The dot container is anchored right of its own name label, whose id is
						// 200 * page + 80 + k.
						rlBgContainer.addRule(RelativeLayout.RIGHT_OF, 200 * (i + 1) + 80 + k);

						if(matchedCount>0) {
							if (subserviceName.equals(cheapestServiceName)) {
								cheapestLayoutId = serviceItem.getId();
								cheapestAdded = true;
							}	
						}

						// Draws init_num dots: those before the used count are used, the first
						// free dot is booked when this booking matches, and the rest are
						// remaining. With init_num 5, num 3 and a match, dots 0 and 1 are used,
						// dot 2 booked and dots 3 and 4 remaining. Only one booked dot is drawn
						// even when matchedCount is above 1.
						for (int m = 0; m < initNum; m++) {
				            ImageView dotView=new ImageView(this);		
							// Dot ids are 50000 * page + 100 * k + m, so page 1, row 1, dot 2 gets
							// 50102 and sits right of 50101.
							dotView.setId(50000 * (i + 1) + 100 * k + m);							
							 if (m < scheduledServiceCount) {
						            dotView.setBackgroundResource(R.drawable.dot_used);
							}
							else if(matchedCount>0&&m==scheduledServiceCount) {
								// The cheapest service's booked dot id is saved so the coupon
								// switch can restyle it.
								if (subserviceName.equals(cheapestServiceName)) {
									cheapestCouponViewId = dotView.getId();
								}
								dotView.setBackgroundResource(R.drawable.dot_booked);
							}
							else {
								dotView.setBackgroundResource(R.drawable.dot_remaining);
							}
							RelativeLayout.LayoutParams dotLayout = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
								if (m == 0) {
						            dotLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								} else {
						            dotLayout.addRule(RelativeLayout.RIGHT_OF,50000 * (i + 1) + 100 * k + m-1);
								}
								dotLayout.leftMargin=marginPx;
								dotBgContainer.addView(dotView, dotLayout);
							}
					

						subServiceItemLayout.addView(subserviceNametv, rlNametv);
						subServiceItemLayout.addView(dotBgContainer, rlBgContainer);
						subserviceContainer.addView(subServiceItemLayout, rlItemlp);
				}

				serviceItem.addView(newServiceTitle, rlTital);
				serviceItem.addView(subserviceContainer, rlSubservices);
				pageViews.add(serviceItem);
				serviceIconRow.addView(dotIconView, dotViewUnderViewPager);
				// selectedNumberCount takes the booked total of the page holding the cheapest
				// covered service; if several pages hold it, the last one wins.
				if (cheapestAdded) {
					selectedNumberCount = remainingCount;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// When no site covers a booked service, no adapter is set and the pager keeps its layout
		// state.
		if (pageViews.size() > 0) {
			MypagerAdapter adapter = new MypagerAdapter(pageViews);
			servicePager.setAdapter(adapter);
			servicePager.setVisibility(View.VISIBLE);
			updatePagerHeight(maxSubserviceCount);
		}
	}

	// 判断是否可用代金券
	final void applyCoupon() {

		if (couponList.length() > 0) {
			couponSection.setVisibility(View.VISIBLE);

			if (totalMoney > 0) {
				try {
					JSONObject couponItem = couponList.getJSONObject(0);
					String couponName = couponItem.getString("name");
					couponValue = couponItem.getDouble("value");
					String couponId = couponItem.getString("coupon_id");
					usedCouponIds.add(couponId); //加入所用代金券的id
					// usedCouponId records the applied coupon, so the switch can remove and re-add
					// the same id.
					usedCouponId = couponId;
					couponText.setText(couponName+"  (代金券抵扣"+AppUtils.formatDecimal(String.valueOf(couponValue))+"元)");
					totalMoney-=couponItem.getDouble("value");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				couponApplied = true;
				couponSwitch.setCheck(true);// 为true就是选中开关状态
				couponText.setTextColor(getResources().getColor(R.color.blue1));
			} else {
				couponApplied = false;
				couponSwitch.setCheck(false);
				couponText.setTextColor(getResources().getColor(R.color.grey4));

			}
		}
		updatePayButton();
	}

	private void openMeal() {
		Intent i = new Intent(PayActivity.this, MealActivity.class);
		Bundle b = new Bundle();
		b.putString("city", cityName);
		i.putExtras(b);
		startActivity(i);
		overridePendingTransition(R.anim.take_in, R.anim.take_out);
	}

	private void openWallet() {
		Intent i = new Intent(PayActivity.this, MyWalletActivity.class);
		Bundle b = new Bundle();
		b.putInt("position", 3);
		i.putExtras(b);
		startActivity(i);
		overridePendingTransition(R.anim.take_in, R.anim.take_out);
	}

	/**
	 * Works only while a coupon is applied: shows the coupon list as a full-screen popup at the
	 * bottom of scrollView. More than three coupons cap the list at the voucher_height dimension,
	 * and a tap on the popup's rl_wallet_voucher layout goes to PayDismissListener.
	 */
	private void showCouponPopup() {
		if (couponApplied) {
			View flowView = getLayoutInflater().inflate(
					R.layout.dialog_pay_voucher, null);
			couponPopup = new PopupWindow(flowView,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			couponPopup.setAnimationStyle(R.style.voucher_style);
			couponPopup.setFocusable(true);
			couponPopup.setOutsideTouchable(true);
			// A background drawable is set because, on older platform versions, a PopupWindow
			// needs one for outside touches to take effect.
			couponPopup
					.setBackgroundDrawable(new BitmapDrawable());
			ListView couponListView = (ListView) flowView
					.findViewById(R.id.lv_pay_coupons);
			if (couponList.length() > 3) {
				ViewGroup.LayoutParams lParams = couponListView
						.getLayoutParams();
				lParams.height = getResources().getDimensionPixelOffset(
						R.dimen.voucher_height);
			}
			couponListView.setAdapter(new CouponAdapter(this, couponList));
			couponPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
			LinearLayout low = (LinearLayout) flowView
					.findViewById(R.id.rl_wallet_voucher);
			low.setOnClickListener(new PayDismissListener(this));

		}
	}

	@SuppressWarnings("deprecation")
	private void findCheapest() {
		AppointmentStore apptStore = new AppointmentStore(this);
		JSONArray allServices = apptStore.getServices();
		for (int i = 0; i < bookedServiceIds.size(); i++) {
		String selectedServiceId = (String) bookedServiceIds.get(i);
			for (int k = 0; k < allServices.length(); k++) {
				try {
					JSONObject itemObject = allServices.getJSONObject(k);
					String serviceId = itemObject.getString("id");
					String serviceName = itemObject.getString("servicename");
					Double servicePrice = itemObject.getDouble("price");
					if (selectedServiceId.equals(serviceId)&&servicePrice<cheapestPrice) {
						cheapestPrice = servicePrice;
						cheapestServiceName = serviceName;
						cheapestIndex = i;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A zero or negative total shows the zero-payment label; otherwise the label shows the
	 * formatted totalMoney.
	 */
	final void updatePayButton() {
		if (totalMoney <= 0) {
			payButton.setText("支付完成,在线支付0元");
		} else {
		payButton.setText("预约"+AppUtils.formatDecimal(String.valueOf(totalMoney))+"元,确认预约");
		}
	}

	/**
	 * Builds orderParams from the booking, the first used coupon and the covered services. It then
	 * pays through PayPopupWindow when money is owed, or sends the scheduling request directly
	 * when nothing is owed.
	 */
	private void submitOrder() {
		// These locals hide the usedCouponId field. With no used coupon, both stay empty and are
		// sent as empty strings.
		String usedCouponId = "", couponValueString = "";		

		if (usedCouponIds.size() > 0) {
			usedCouponId = usedCouponIds.get(0);
				// The coupon value text comes from the couponList entry whose coupon_id matches;
				// if several match, the last one wins.
				for (int i = 0; i < couponList.length(); i++) {
						JSONObject object = null;
						try {
							object = couponList.getJSONObject(i);
							if (object.getString("coupon_id").equals(usedCouponId)) {
								couponValueString=AppUtils.formatDecimal(object.getString("value"));
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
				}
		}

	orderParams =new HashMap();
	orderParams.put("coupon_id", usedCouponId);
	orderParams.put("coupon_value",couponValueString);
	orderParams.put("tec_id", technicianId);
	orderParams.put("car_id",carId);
	orderParams.put("address",address);
	orderParams.put("lng",longitude.toString());
	orderParams.put("lat",latitude.toString());
	orderParams.put("city_name",cityName);
	orderParams.put("end_time", String.valueOf(appointmentTime));
	orderParams.put("server_money", String.valueOf(serverTotal));
	orderParams.put("server_array", serverArray.toString());
	orderParams.put("money",""+totalMoney);
	orderParams.put("app_type", "");
	orderParams.put("pay_type","alidate");
	
	JSONArray param = new JSONArray();
	
	// transfer is an empty string when nothing is covered. Otherwise it is a JSON array with one
	// entry per covered number_list_id for each transferSites site containing it. Each entry
	// carries the site's name, price, transferinfo_id and city_id, plus a one-element subservice
	// array with num 1. An id booked twice yields two entries, and an id the coupon switch removed
	// is left out.
	if (selectedNumberListIds.size()==0) {
		orderParams.put("transfer", "");		
	} else {
		for (int k = 0; k < selectedNumberListIds.size(); k++) {
			String selectedNumberListId=(String)selectedNumberListIds.get(k);			
			for (int l = 0; l < transferSites.length(); l++) {
			try {
			JSONObject transferServices = transferSites.getJSONObject(l);
			String siteName = transferServices.getString("name");
			String priceString=transferServices.getString("price");
			String priceId=transferServices
					.getString("transferinfo_id");
			String city_id=transferServices
					.getString("city_id");
			JSONArray transferServicesItems = transferServices.getJSONArray("subservice");
			
				for (int n = 0; n < transferServicesItems.length(); n++) {
					JSONObject subItem = transferServicesItems.getJSONObject(n);
					String subServiceId = subItem.getString("number_list_id");
					if (subServiceId.equals(selectedNumberListId)) {
						JSONObject json = new JSONObject();
						json.put("name", siteName);
						json.put("price", priceString);
						json.put("transferinfo_id", priceId);
						json.put("city_id", city_id);		
						
						String numberListId=subItem.getString("number_list_id");
						String subName=subItem.getString("subname");
						String siteTest=subItem.getString("sitetest");
						JSONArray json2=new JSONArray();
						JSONObject json3=new JSONObject();
						json3.put("number_list_id",numberListId);
						json3.put("num","1");
						json3.put("subname", subName);
						json3.put("sitetest", siteTest);
						json2.put(json3);
						json.put("subservice",json2);
						
						param.put(json);
					}	
				}	
			} catch (JSONException e1) {
				e1.printStackTrace();
				}			 
		}
	}
	orderParams.put("transfer",param.toString());		
}
	
		// Any amount owed goes through the payment popup with payHandler; a zero or negative total
		// skips payment.
		if (totalMoney > 0) {
			new PayPopupWindow(this, scrollView, totalMoney, prepayAmount,orderParams,2, sessionKeyA, sessionKeyB, loginToken, payHandler);
		} else {		
			requestSchedule();
		}
	}

	/**
	 * Needs orderParams from submitOrder and shows a fresh loading dialog. Without a token, it
	 * fetches one first and marks this second step with requestType 2; otherwise it posts
	 * orderParams to the date endpoint, with the reply going to dateHandler.
	 */
	final void requestSchedule() {
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		if(loginToken==null||loginToken.equals("")) {
			requestType="2";//属于第二次请求
			new Thread(new TokenFetchTask(sessionKeyA, sessionKeyB, loginHandler)).start();
		} else {
			new Thread(new TimedPayTask("https://api.example/users/Washcar/date", orderParams, sessionKeyA, sessionKeyB, loginToken, dateHandler)).start();
		}
	
	}
	
	/**
	 * Shows the success toast and opens the order list with intent_flag pay. It is reached through
	 * onEventMainThread when a BalanceChangedEvent arrives.
	 */
	final void onPaySuccess() {
		ToastUtil.showToast(this, "付款成功,请等待技师与您联系");
	    Intent i = new Intent(this, MyorderActivity.class);
	    Bundle b = new Bundle();
	    b.putString("intent_flag","pay");
	    i.putExtras(b);
	    startActivity(i);
	    overridePendingTransition(R.anim.take_in, R.anim.take_out);
	}

	private void closePage() {
		finish();
		overridePendingTransition(R.anim.main_back_in, R.anim.main_back_out);
	}

	@Override
	public void onStateChanged(boolean state) {
		if (!state) {
			couponApplied = false;
			if (couponUsedCount==0 && couponValue>0) {// 代金券未用于抵扣最便宜的项目
				totalMoney = totalMoney + couponValue;
				usedCouponIds.remove(usedCouponId);
			} else if(!usedCouponId.equals("")) {// 代金券抵扣的是最便宜项目的价格
				// Example: cheapest 20, coupon 10 and totalMoney 10 bring totalMoney back to 0,
				// and displayedTotal loses the 20 again.
				totalMoney = totalMoney+couponValue-cheapestPrice;
				selectedNumberListIds.add(usedCouponSubKey);// 再次将代金券抵扣的服务加入要预约的服务项目
				usedCouponIds.remove(usedCouponId); // 移除掉当前的优惠券
				ImageView cheapestServiceSchedule = (ImageView) findViewById(cheapestCouponViewId); // 将代金券当前抵扣了某个服务的那个小点恢复正常状态
				cheapestServiceSchedule.setBackgroundResource(R.drawable.dot_booked);//设置成可用的代金券
				displayedTotal -= cheapestPrice;
				totalText.setText(AppUtils.formatDecimal(String.valueOf(displayedTotal))+"元");
				setCheapestText(cheapestPriceText);
			}
			couponText.setTextColor(getResources().getColor(R.color.grey4));
		} else {
			couponApplied = true;
			// Re-applies the coupon first applied by applyCoupon.
			if (couponUsedCount==0&&couponValue>0) {
				totalMoney = totalMoney-couponValue;
				usedCouponIds.add(usedCouponId);
			} else {	
				// Runs only when nothing was owed at load. The cheapest covered service moves from
				// site coverage to money, paid in part by the first coupon. With cheapest 20 and
				// coupon 10, totalMoney goes from 0 to 10 and displayedTotal grows by 20.
				if (couponUsedCount==0&&usedCouponId.equals("")) {
					try {
						if(couponList.length()>0) {
							JSONObject couponItem =  couponList.getJSONObject(0);
							String couponId = couponItem.getString("coupon_id");
							String couponName = couponItem.getString("name");
							Double couponPrice = couponItem.getDouble("value");
							TextView cheapestTextView = (TextView) findViewById(cheapestIndex + 201);
							// The group-name text shown here is saved so that switching off can
							// put it back.
							cheapestPriceText = cheapestTextView.getText().toString();
							cheapestTextView.setText(AppUtils.formatDecimal(String.valueOf(cheapestPrice))+"元");
							String value=(String)numberListIdByName.get(cheapestServiceName);
							totalMoney =totalMoney+cheapestPrice-couponPrice;
							couponValue = couponPrice;
							// Removing this number_list_id drops the service from the transfer
							// list that submitOrder builds.
							selectedNumberListIds.remove(value);
							usedCouponSubKey=value;
							usedCouponIds.add(couponId);
							usedCouponId = couponId;							
							couponText.setText(couponName+"  (代金券抵扣"+AppUtils.formatDecimal(String.valueOf(couponPrice))+"元)");
							couponUsedCount++;// 记录代金券已用于抵扣最便宜的项目
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				} else {
					// Switching on again after an off applies the same amounts as the first time,
					// reusing the saved coupon and key.
					totalMoney = totalMoney+cheapestPrice-couponValue;
					selectedNumberListIds.remove(usedCouponSubKey);
					usedCouponIds.add(usedCouponId);
					setCheapestText(AppUtils.formatDecimal(String.valueOf(cheapestPrice))+"元");					
				}			
				displayedTotal+=cheapestPrice;
				totalText.setText(AppUtils.formatDecimal(String.valueOf(displayedTotal))+"元");
				ImageView cheapestServiceSchedule = (ImageView) findViewById(cheapestCouponViewId);  
				cheapestServiceSchedule.setBackgroundResource(R.drawable.dot_remaining);//设置成不可用的代金券
			}
			couponText.setTextColor(getResources().getColor(R.color.blue1));
		}
		updatePayButton();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pay_meal_link:
			openMeal();
			break;
		case R.id.rl_pay_back:
			closePage();
			break;
		case R.id.rl_pay_wallet:
			openWallet();
			break;
		case R.id.rl_pay_coupon:
			showCouponPopup();
			break;
		case R.id.btn_pay_submit:
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_pay);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// loadingDialog is created in loadIntentData during onCreate, so it is not null here.
		loadingDialog.dismiss();
		// Pairs with the register in bindListeners, so the bus stops holding this finished
		// activity.
		EventBus.getDefault().unregister(this);
		if (couponPopup != null && couponPopup.isShowing()) {
			couponPopup.dismiss();
		}
		if(dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
		if(rdg!=null&&rdg.isShowing()) {
			rdg.dismiss();
		}
		 super.onDestroy();
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread; any non-null
	 * BalanceChangedEvent leads to onPaySuccess.
	 */
	public void onEventMainThread(BalanceChangedEvent event) {
		if (event!= null) {
			onPaySuccess();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {

	}

	ScrollView scrollView;// 确认项目页的滚动视图
	@Override
	public void onPageSelected(int i) {
		for(int p=0;p<iconViews.size();p++) {
			ImageView view=(ImageView)iconViews.get(p);
			if(view.getId()==-100000+i+1) {
				view.setBackgroundResource(R.drawable.pay_indicator_selected);
			} else {
				view.setBackgroundResource(R.drawable.pay_indicator_normal);
			 }
		  }
	}
	
}
