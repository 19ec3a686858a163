package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.MypagerAdapter;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows the details of the services offered in the current city
 * The service information will be loaded through a image browser mode
 */
public class ServiceActivity extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private RelativeLayout titleBar;
	ViewPager pager;
	FrameLayout container;
	private RelativeLayout indicatorLayout;
	private TextView reloadView;
	MessageDialog loadingDialog;
	ArrayList pageViews;				// the ArrayList to record the view 
	int pageCount;						// the count of the current pages	
	ImageView[] indicators;				// the indicating dots
	private String city;
	MypagerAdapter pagerAdapter;		// The adapter for the view pager
	private Map params;
	private int screenWidth;			// the width of the screen
	private ImageLoader imageLoader;	// loads the service pictures
	
	// Initial the components of the activity
	private void initViews(){
		ActivityCollector.getInstance().addActivity(this);
		titleBar = (RelativeLayout) findViewById(R.id.service_title_bar);
		container = (FrameLayout) findViewById(R.id.service_container);
		pager = (ViewPager) findViewById(R.id.service_vp_main);	
		indicatorLayout = (RelativeLayout)findViewById(R.id.service_indicator_layout);
		reloadView = (TextView)findViewById(R.id.service_reload_view);
		screenWidth = AppUtils.getScreenWidth(ServiceActivity.this);
		imageLoader = ImageLoader.getInstance();
		requestServices();
		setListeners();
	}
		
	// build a page from the service information of the server, add it to the view pager list and add its indicating dot
	final void addServiceItem(JSONObject serviceJson, int serviceIndex){
		View serviceView = getLayoutInflater().inflate(R.layout.service_item, null);
		RelativeLayout photoBg = (RelativeLayout) serviceView.findViewById(R.id.service_picture_bg);
		// The picture keeps a 1.91:1 ratio at full screen width. For example, 1080 px wide gives
		// 1080/1.91 = 565.4, truncated to 565 px high.
		int picHeight = (int) (screenWidth/1.91);
		photoBg.getLayoutParams().height = picHeight;
		photoBg.getLayoutParams().width = screenWidth;
		ImageView servicePhoto = (ImageView) serviceView.findViewById(R.id.service_display_image_view);
		TextView serviceNameView = (TextView) serviceView.findViewById(R.id.my_car_service_name);
		TextView timeLongView = (TextView)serviceView.findViewById(R.id.service_time_long);
		TextView firstPriceView = (TextView) serviceView.findViewById(R.id.service_first_price);
		TextView secondPriceView = (TextView)serviceView.findViewById(R.id.service_second_price);
		TextView carPartsView = (TextView)serviceView.findViewById(R.id.service_car_parts);
		TextView servicePointView = (TextView)serviceView.findViewById(R.id.service_point);
		TextView servicePeriodView = (TextView)serviceView.findViewById(R.id.service_period);
		TextView serviceSuitCarsView = (TextView)serviceView.findViewById(R.id.service_suit_cars);
		// A missing key throws and skips the remaining fields, but the page and its dot are still
		// added below.
		try {
			imageLoader.displayImage(serviceJson.getString("pic"), servicePhoto);
			serviceNameView.setText(serviceJson.getString("servicename"));
			timeLongView.setText("约"+serviceJson.getString("time_long")+"分钟");
			firstPriceView.setText("￥"+AppUtils.formatDecimal(serviceJson.getString("fprice")));
			secondPriceView.setText("￥"+ AppUtils.formatDecimal(serviceJson.getString("sprice")));
			carPartsView.setText(serviceJson.getString("carparts"));
			servicePointView.setText(serviceJson.getString("ends"));
			servicePeriodView.setText(serviceJson.getString("period"));
			serviceSuitCarsView.setText(serviceJson.getString("suitcars"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// pageViews and indicators must already exist, and indicators must hold at least
		// serviceIndex+1 slots.
		pageViews.add(serviceView);		
		ImageView imgView = new ImageView(this);
		// Ids start at 1 because RelativeLayout treats 0 as no anchor. A dot then sits right of
		// the id equal to its own index, which is the previous dot: index 2 gets id 3 and is
		// placed right of id 2.
		imgView.setId(serviceIndex+1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// This leaves a 10 px gap to the right of every dot.
		params.setMargins(0, 0, 10, 0);
		// The first dot starts as chosen, matching the pager's first page.
		if(serviceIndex==0){
			imgView.setBackgroundResource(R.drawable.indications_chosen);
		}else {
			imgView.setBackgroundResource(R.drawable.indications_unchosen);
			params.addRule(RelativeLayout.RIGHT_OF, serviceIndex);
		}
		indicators[serviceIndex] = imgView;
		indicatorLayout.addView(indicators[serviceIndex],params);
	}
		
	/**
	 * Request the service list of the current city from the server
	 */
	private void requestServices(){
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras!=null){
			city = extras.getString("current_city");
		}
		loadingDialog = new MessageDialog(ServiceActivity.this);
		loadingDialog.show();
		params = new HashMap();
		// city stays null when no extras were passed.
		params.put("city",city);
		new Thread(new TimedRequestTask("https://api.carcare.example/publics/Service/index", params, serviceHandler)).start();
	}
		
	// handles the service list response
	private Handler serviceHandler = new ServiceDataHandler(ServiceActivity.this);
	
	// Set the click listeners for the components of the activity 
	private void setListeners(){
		// A tap anywhere on the title bar leaves the page.
		titleBar.setOnClickListener(this);
		reloadView.setOnClickListener(this);
	}
	
	/**
	 * Handle the exception of network connection
	 */
	final void onRequestFailed(){
		// This shows the reload view so the user can retry the request.
		loadingDialog.dismiss();
		ToastUtil.showDefaultToast(ServiceActivity.this);
		reloadView.setVisibility(View.VISIBLE);
		reloadView.setOnClickListener(this);
	}
	
	/**
	 * Reload the service in case of network exception
	 */
	private void reloadServices(){
		reloadView.setVisibility(View.GONE);
		loadingDialog = new MessageDialog(ServiceActivity.this);
		loadingDialog.show();
		// The retry reuses params from the first request, so it asks for the same city.
		new Thread(new TimedRequestTask("https://api.carcare.example/publics/Service/index", params, serviceHandler)).start();
	}
	
	/**
	 * Return to the previous page when exit the current page 
	 */
	private void exitPage(){
		finish();
		overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_top_out);
	}
	
	// Inherit from the interface of listener, it will be called when you click event happens
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.service_title_bar:{
			exitPage();
		}
		break;
		case R.id.service_reload_view:{
			reloadServices();
		}
		break;
		}
	}
	
	// Initial the achitecture of current activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		initViews();
	}
	@Override
	protected void onDestroy() {
		// loadingDialog is always assigned here, since onCreate runs requestServices. Dismissing
		// it keeps the dialog window from leaking.
		loadingDialog.dismiss();
		super.onDestroy();
	}
		
	// Respond to operate key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves with the same transition as tapping the title bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only the dot at position is shown as chosen. pageCount must not exceed
		// indicators.length.
		for(int i=0;i<pageCount;i++){
			if(i==position){
				indicators[i].setBackgroundResource(R.drawable.indications_chosen);
			}else{
				indicators[i].setBackgroundResource(R.drawable.indications_unchosen);
			}
		}		
	}
	
}
