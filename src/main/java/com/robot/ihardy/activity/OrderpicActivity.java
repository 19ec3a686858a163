/*
 * Shows the pictures of one order in two grids. loadPics reads order_id from the Intent and posts
 * it with sort "0" to the pictures endpoint on a background thread, passing picsHandler for the
 * reply. When no usable session key is held, it instead starts a token fetch that reports to
 * tokenHandler. showPics, showRetry, the two grids, the picture lists, contentLayout and noteText
 * are package-visible; this class itself fills none of them.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.AppealPicAdapter;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderpicActivity extends Activity implements OnClickListener{
	
	private RelativeLayout backLayout;
	LinearLayout contentLayout;
	GridView firstGrid,secondGrid;
	TextView noteText;
	private TextView retryText;
	
	MyApplication app;
	MessageDialog loadingDialog;
	String phone,deviceSn,sessionKey;
	private String orderId;
	/**
	 * Built once in loadPics and reused unchanged by every retry.
	 */
	Map params;
	ArrayList firstPics,secondPics;
	private ImageLoader imageLoader;
	/**
	 * Overwritten by each showPics call, so it holds only the adapter of the grid set last.
	 */
	private AppealPicAdapter picAdapter;
	
	private Handler tokenHandler=new OrderpicTokenHandler(this);
	Handler picsHandler=new OrderpicLoadHandler(this);
	
	
	private void initViews()
	{
		app=(MyApplication) getApplication();		
		ActivityCollector.getInstance().addActivity(this);
		imageLoader=ImageLoader.getInstance();
		
		backLayout=(RelativeLayout) findViewById(R.id.ac_orderpic_top_back);
		contentLayout=(LinearLayout) findViewById(R.id.ac_orderpic_layout);
		firstGrid=(GridView) findViewById(R.id.ac_orderpic_gview1);
		secondGrid=(GridView) findViewById(R.id.ac_orderpic_gview2);
		noteText=(TextView) findViewById(R.id.ac_orderpic_note);
		retryText=(TextView) findViewById(R.id.ac_orderpic_retry);		
		
		loadPics();
		
		bindListeners();
	}  
	
	/**
	 * Builds a fresh adapter for the given list on each call, sharing the single ImageLoader
	 * instance.
	 */
	final void showPics(ArrayList list,GridView gv)
	{
		picAdapter=new AppealPicAdapter(list,this,imageLoader);
		gv.setAdapter(picAdapter);		
	}
	
	private void loadPics()
	{
		Bundle bundle=this.getIntent().getExtras();		
		if(bundle!=null)
			orderId=bundle.getString("order_id");	
		
		loadingDialog=new MessageDialog(this);
		loadingDialog.show();
		phone=AppUtils.getLoggedInPhone(this);
		deviceSn=AppUtils.getDeviceSn(this);
		sessionKey=app.getToken();
		
		params=new HashMap();
		params.put("id", orderId);
		params.put("sort", "0");
		
		// A key equal to "overdue" is treated like a missing one, so a token is fetched instead.
		if(sessionKey!=null&&!sessionKey.equals("")&&!sessionKey.equals("overdue"))
		new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/pics",params,phone,deviceSn,sessionKey,picsHandler)).start();	
		else
		new Thread(new TokenFetchTask(phone,deviceSn,tokenHandler)).start();
	}
	
	final void showRetry(){
		ToastUtil.showDefaultToast(this);		
		retryText.setVisibility(View.VISIBLE);
		retryText.setOnClickListener(this);}
	
	private void bindListeners()
	{
		backLayout.setOnClickListener(this);
		retryText.setOnClickListener(this);
	}
	
	/**
	 * Reuses params and the credentials captured in loadPics, so loadPics must have run first.
	 */
	private void reloadPics()
	{
		retryText.setVisibility(View.GONE);
		loadingDialog=new MessageDialog(this);
		loadingDialog.show();
		
		if(sessionKey!=null&&!sessionKey.equals("")&&!sessionKey.equals("overdue"))
		new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/pics",params,phone,deviceSn,sessionKey,picsHandler)).start();	
		else
		new Thread(new TokenFetchTask(phone,deviceSn,tokenHandler)).start();	
	}
	
	private void closeWithAnim()
	{
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out2);
	}
	
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_orderpic_top_back:
			closeWithAnim();	
			break;
		case R.id.ac_orderpic_retry:
			reloadPics();	
			break;
		}
	}
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpic);
		initViews();
	}

	@Override protected void onDestroy() {	
		// A dialog always exists here because loadPics creates one during onCreate.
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
}
