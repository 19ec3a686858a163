/*
 * Shows one car-wash order. It reads order_id from the launching Intent, posts it to the
 * order-detail endpoint on a background thread, and fills a three-step progress display plus the
 * technician, price, car, address and service text from the returned JSON. Every request goes
 * through TimedPayTask with the stored session key, or through TokenFetchTask when no key is held;
 * requestFlag records which request was waiting. The three handlers are handed to those tasks.
 * showOrder, showRetry and goComplete are package-visible. One onClick routes retry, confirm,
 * back, appeal, dial and picture taps.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity implements OnClickListener {
    
	private RelativeLayout backLayout,appealLayout,picsLayout,callLayout;
	FrameLayout othersLayout;
	private TextView retryText,acceptStatusText,acceptTimeText,washStatusText,washTimeText,confirmStatusText,confirmTimeText,technicianText,priceText,carText,addressText,timeText,serviceText;
	private ImageView acceptImage,washImage,confirmImage;
	private Button confirmButton;	
	private LinearLayout buttonLayout;
	private RelativeLayout infoLayout;
	
	MyApplication app;
	/**
	 * Captured once in loadOrder and read again as fields by reloadOrder and confirmSecond.
	 */
	String phone,deviceSn,sessionKey;
	private String orderId;
	/**
	 * Stays null until showOrder reads tec_phone, and the call button passes whatever it holds to
	 * AppUtils.dial.
	 */
	private String techPhone;
	/**
	 * detailParams is built once in loadOrder and reused by every retry; confirmParams is rebuilt
	 * on each confirm tap.
	 */
	Map detailParams,confirmParams;
	/**
	 * Each request assigns a new MessageDialog here, so onDestroy dismisses only the one created
	 * last.
	 */
	MessageDialog loadingDialog;
	// marks which request ("1" detail, "2" confirm) was pending when the token fetch started
	String requestFlag="1";
	
	/**
	 * The handlers are built at field initialisation with this activity. Each one is passed only
	 * to the task whose reply it takes.
	 */
	private Handler tokenHandler=new OrderDetailsTokenHandler(this);
	Handler detailHandler=new OrderDetailsLoadHandler(this);
	Handler confirmHandler=new OrderConfirmHandler(this);
		
	
	
	/**
	 * Must run after setContentView, since every lookup below needs the inflated layout. app is
	 * assigned first because loadOrder reads the token from it.
	 */
	private void initViews()
	{
		app=(MyApplication) getApplication();		
		ActivityCollector.getInstance().addActivity(this);	
		
		backLayout=(RelativeLayout) findViewById(R.id.ac_order_details_topback);
		othersLayout=(FrameLayout) findViewById(R.id.ac_order_details_topbtnothers);
		buttonLayout=(LinearLayout) findViewById(R.id.ac_order_details_btnlayout);
		infoLayout=(RelativeLayout) findViewById(R.id.ac_order_details_infolayout);
		appealLayout=(RelativeLayout) findViewById(R.id.ac_order_details_topappeal);		
		retryText=(TextView) findViewById(R.id.ac_order_details_retry);
		
		acceptStatusText=(TextView) findViewById(R.id.ac_order_details_progress1_t1);
		acceptTimeText=(TextView) findViewById(R.id.ac_order_details_progress1_t2);
		washStatusText=(TextView) findViewById(R.id.ac_order_details_progress2_t1);
		washTimeText=(TextView) findViewById(R.id.ac_order_details_progress2_t2);
		confirmStatusText=(TextView) findViewById(R.id.ac_order_details_progress3_t1);
		confirmTimeText=(TextView) findViewById(R.id.ac_order_details_progress3_t2);
		acceptImage=(ImageView) findViewById(R.id.ac_order_details_progress1_img);
		washImage=(ImageView) findViewById(R.id.ac_order_details_progress2_img);
		confirmImage=(ImageView) findViewById(R.id.ac_order_details_progress3_img);
		picsLayout=(RelativeLayout) findViewById(R.id.ac_order_details_pics);
		callLayout=(RelativeLayout) findViewById(R.id.ac_order_details_callphone);
		
		technicianText=(TextView) findViewById(R.id.ac_order_details_teacher);
		priceText=(TextView) findViewById(R.id.ac_order_details_price);
		carText=(TextView) findViewById(R.id.ac_order_details_car);
		addressText=(TextView) findViewById(R.id.ac_order_details_location);
		timeText=(TextView) findViewById(R.id.ac_order_details_time);
		serviceText=(TextView) findViewById(R.id.ac_order_details_service);
		
		confirmButton=(Button) findViewById(R.id.ac_order_details_btnconfirm);
		
		// The request is started before listeners are bound; its reply arrives later through a
		// handler.
		loadOrder();
		bindListeners();
	}
	
	private void loadOrder()
	{
		loadingDialog=new MessageDialog(this);	
		loadingDialog.show();
		
		phone=AppUtils.getLoggedInPhone(this);
		deviceSn=AppUtils.getDeviceSn(this);
		sessionKey=app.getToken();
		
		// Without extras orderId stays null, and the request below is still sent with a null "id".
		Bundle bundle=this.getIntent().getExtras();		
		if(bundle!=null)
		orderId=bundle.getString("order_id");
				
		detailParams = new HashMap();
		detailParams.put("id", orderId);				
		
		
		// A null or empty key is fetched first with flag "1" instead of calling the detail
		// endpoint.
		if(sessionKey!=null&&!sessionKey.equals(""))						
			new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/orderdetail",detailParams,phone,deviceSn,sessionKey,detailHandler)).start();					
		else 
		{
			requestFlag="1";
			new Thread(new TokenFetchTask(phone,deviceSn,tokenHandler)).start();
		}
	}
	
	/**
	 * Every common field is read before any view changes, so a missing key among them throws
	 * JSONException and leaves the screen as it was. In the status branches, dates are read step
	 * by step. For status 8 with no "rend", the accept step is already green when the exception
	 * stops the rest.
	 */
	final void showOrder(JSONObject jsonObject)
	{		
		try {		
			int status=jsonObject.getInt("order_status");
			String name=jsonObject.getString("tec_realname");
			String carsn=jsonObject.getString("carsn");
			String color=jsonObject.getString("color");
			String address=jsonObject.getString("address");
			String service=jsonObject.getString("service_name");
			String price=jsonObject.getString("totalprice");
			techPhone=jsonObject.getString("tec_phone");
			
			// Also catches the literal text "null", which getString can return for a JSON null.
			if(name==null||name.equals("")||name.equals("null"))
				technicianText.setText("无名技师");
			else
				technicianText.setText(name);
			// A totalprice of "25" shows as "￥" followed by whatever AppUtils.formatDecimal makes
			// of "25".
			priceText.setText("￥"+AppUtils.formatDecimal(price));
			// Joined with no separator: carsn "A123" and color "white" show as "A123white".
			carText.setText(carsn+color);
			addressText.setText(address);			
			serviceText.setText(service);				
			
			// Status 0 leaves all three steps gray with dashed times.
			if(status==0)
			{
				acceptStatusText.setText("技师\n未接单");
				acceptStatusText.setTextColor(getResources().getColor(R.color.mygray));
				acceptTimeText.setText("------");
				acceptImage.setBackgroundResource(R.drawable.icon_circle_one);
				washStatusText.setText("技师\n未洗车");
				washStatusText.setTextColor(getResources().getColor(R.color.mygray));
				washImage.setBackgroundResource(R.drawable.icon_circle_two);
				washTimeText.setText("------");
				confirmStatusText.setText("客户\n未确认");
				confirmStatusText.setTextColor(getResources().getColor(R.color.mygray));
				confirmImage.setBackgroundResource(R.drawable.icon_circle_three);
				confirmTimeText.setText("------");
			}else if(status==5||status==7)
			{
				// Produces two lines: the formatted date, then the formatted time with a suffix.
				String accept=AppUtils.formatDate(jsonObject.getLong("accept_date"))+"\n"+AppUtils.formatTime(jsonObject.getLong("accept_date"))+"接单";					
				acceptStatusText.setText("技师\n已接单");
				acceptStatusText.setTextColor(getResources().getColor(R.color.mygreen));
				acceptTimeText.setText(accept);
				acceptImage.setBackgroundResource(R.drawable.icon_circle_one_g);
				
				if(status==5)
				washStatusText.setText("技师\n未洗车");
				else
				washStatusText.setText("技师\n洗车中");
				washStatusText.setTextColor(getResources().getColor(R.color.mygray));
				washImage.setBackgroundResource(R.drawable.icon_circle_two);
				washTimeText.setText("------");
				confirmStatusText.setText("客户\n未确认");
				confirmStatusText.setTextColor(getResources().getColor(R.color.mygray));
				confirmImage.setBackgroundResource(R.drawable.icon_circle_three);
				confirmTimeText.setText("------");				
			}else if(status==8)
			{
				String accept=AppUtils.formatDate(jsonObject.getLong("accept_date"))+"\n"+AppUtils.formatTime(jsonObject.getLong("accept_date"))+"接单";				
				acceptStatusText.setText("技师\n已接单");
				acceptStatusText.setTextColor(getResources().getColor(R.color.mygreen));
				acceptTimeText.setText(accept);
				acceptImage.setBackgroundResource(R.drawable.icon_circle_one_g);				
				
				String end=AppUtils.formatDate(jsonObject.getLong("rend"))+"\n"+AppUtils.formatTime(jsonObject.getLong("rend"))+"完工";
				washStatusText.setText("技师\n已洗车");
				washStatusText.setTextColor(getResources().getColor(R.color.mygreen));
				washImage.setBackgroundResource(R.drawable.icon_circle_two_g);
				washTimeText.setText(end);
				confirmStatusText.setText("客户\n未确认");
				confirmStatusText.setTextColor(getResources().getColor(R.color.mygray));
				confirmImage.setBackgroundResource(R.drawable.icon_circle_three);
				confirmTimeText.setText("------");
				picsLayout.setVisibility(View.VISIBLE);
				picsLayout.setOnClickListener(this);
				buttonLayout.setVisibility(View.VISIBLE);
				confirmButton.setOnClickListener(this);
			}else if(status==10||status==11||status==12)
			{
				String accept=AppUtils.formatDate(jsonObject.getLong("accept_date"))+"\n"+AppUtils.formatTime(jsonObject.getLong("accept_date"))+"接单";				
				acceptStatusText.setText("技师\n已接单");
				acceptStatusText.setTextColor(getResources().getColor(R.color.mygreen));
				acceptTimeText.setText(accept);
				acceptImage.setBackgroundResource(R.drawable.icon_circle_one_g);				
				
				String end=AppUtils.formatDate(jsonObject.getLong("rend"))+"\n"+AppUtils.formatTime(jsonObject.getLong("rend"))+"完工";
				washStatusText.setText("技师\n已洗车");
				washStatusText.setTextColor(getResources().getColor(R.color.mygreen));
				washImage.setBackgroundResource(R.drawable.icon_circle_two_g);
				washTimeText.setText(end);
				
				String confirm=AppUtils.formatDate(jsonObject.getLong("end_date"))+"\n"+AppUtils.formatTime(jsonObject.getLong("end_date"))+"确认";
				confirmStatusText.setText("客户\n已确认");
				confirmStatusText.setTextColor(getResources().getColor(R.color.mygreen));
				confirmImage.setBackgroundResource(R.drawable.icon_circle_three_g);
				confirmTimeText.setText(confirm);	
				picsLayout.setVisibility(View.VISIBLE);
				picsLayout.setOnClickListener(this);
			}			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}

	private void bindListeners() {		
		callLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		appealLayout.setOnClickListener(this);
		// Bound regardless of status; showOrder decides whether picsLayout is visible.
		picsLayout.setOnClickListener(this);
		retryText.setOnClickListener(this);
	}
	
	/**
	 * Posts the order id to the second-confirm endpoint with the session key captured by
	 * loadOrder. With no key it fetches one, with flag "2" so the token reply can be told apart
	 * from a detail request.
	 */
	private void confirmSecond()
	{
			loadingDialog=new MessageDialog(this);	
			loadingDialog.show();
			confirmParams = new HashMap();
			confirmParams.put("id", orderId);			
			if(sessionKey!=null&&!sessionKey.equals(""))							
				new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/secondconfirm",confirmParams,phone,deviceSn,sessionKey,confirmHandler)).start();					
			else 
			{
				requestFlag="2";
				new Thread(new TokenFetchTask(phone,deviceSn,tokenHandler)).start();
			}
	}
	
	/**
	 * Reuses detailParams, phone, deviceSn and sessionKey from loadOrder, so loadOrder must have
	 * run first. It hides the retry text before the new attempt.
	 */
	private void reloadOrder()
	{
		retryText.setVisibility(View.GONE);
		loadingDialog=new MessageDialog(this);	
		loadingDialog.show();
		
		if(sessionKey!=null&&!sessionKey.equals(""))						
			new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/orderdetail",detailParams,phone,deviceSn,sessionKey,detailHandler)).start();					
		else 
		{
			requestFlag="1";
			new Thread(new TokenFetchTask(phone,deviceSn,tokenHandler)).start();
		}
	}
	
	/**
	 * This activity stays open beneath the picture screen.
	 */
	private void openPics()
	{
		Intent intent=new Intent(this,OrderpicActivity.class); 
		Bundle bundle=new Bundle();
		bundle.putString("order_id",orderId);
		intent.putExtras(bundle);
		startActivity(intent);	
		overridePendingTransition(R.anim.zoom_in2, R.anim.zoom_out);
	}
	
	/**
	 * Shows a default toast and reveals the retry text, whose tap calls reloadOrder.
	 */
	final void showRetry(){
		ToastUtil.showDefaultToast(this);		
		retryText.setVisibility(View.VISIBLE);
		retryText.setOnClickListener(this);}
	
	/**
	 * Opens the order list with intent_flag "complete" and order_status fixed at 10, then finishes
	 * this screen so back does not return to it.
	 */
	final void goComplete()
	{
		Intent intent=new Intent(this,MyorderActivity.class); 
		Bundle bundle=new Bundle();
		bundle.putString("intent_flag","complete");
		bundle.putString("order_id",orderId);
		bundle.putInt("order_status",10);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out2);
	}
	
	private void closeWithAnim()
	{
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out2);
	}
	
	public void openAppeal()
	{
		Intent intent = new Intent(this, AppealActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("order_id", orderId);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_in2, R.anim.zoom_out);		
	}	
	
	/**
	 * Taps on views not listed here are ignored.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_order_details_retry:		
			reloadOrder();		
			break;
		case R.id.ac_order_details_btnconfirm:			
			confirmSecond();
			break;			
		case R.id.ac_order_details_topback:
			closeWithAnim();	
			break;	
		case R.id.ac_order_details_topappeal:
			openAppeal();	
			break;
		case R.id.ac_order_details_callphone:
			// Before the detail reply arrives, techPhone is still null.
			AppUtils.dial(this, techPhone);		
			break;
		case R.id.ac_order_details_pics:
			openPics();	
			break;
		}
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		initViews();
	}

	@Override protected void onDestroy() {	
		// Every start path runs loadOrder, which always creates a dialog before this can run.
		loadingDialog.dismiss();
		super.onDestroy();	
	}
	
	/**
	 * Back finishes with the zoom animation before the default key handling runs.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeWithAnim();			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Runs after layout, when heights are known. It sets infoLayout's bottom margin to the button
	 * bar's current height. With a 120px bar, the info area gets a 120px bottom margin. It
	 * replaces infoLayout's params with match-parent width and wrap-content height.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        int h=buttonLayout.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin=h;
		infoLayout.setLayoutParams(params);		
	}
}
