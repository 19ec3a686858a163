/*
 * Opens the online payment page in a WebView, posting the parameters passed in through the intent
 * as a form body. It registers a handler on the application and exposes a JavaScript bridge named
 * "payresult" to the page. The back button and back key both close the activity.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ParamsHolder;
import com.robot.ihardy.view.ProgressWebview;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.util.EncodingUtils;

/** 在线支付页面 */
public class JhpayActivity extends Activity {
	
    private RelativeLayout backLayout;
    private ProgressWebview webView;
	/**
	 * Filled from the ParamsHolder intent extra and read only while postData is built.
	 */
	private Map params;//支付页面所需的参数
	/**
	 * Starts empty and grows by one "key=value&" segment per entry, so a non-empty body always
	 * ends with "&".
	 */
	private String postData = "";
	MyApplication app;
	MessageDialog progressDialog;
	private String payUrl = "https://online.service.example/users/Washcar/OnlinePayDate";
    Handler callbackHandler = new JhpayResultHandler(this);//提交支付网络请求回调
    private Handler appCallbackHandler = new JhpayMessageHandler(this);
	//得到传递过来的参数
	private void parseParams() {
		app = (MyApplication) getApplication();
		// Stores this activity's handler in application-wide state, so code holding the
		// application can deliver messages to this page.
		app.setHandler(appCallbackHandler);
		backLayout = (RelativeLayout) findViewById(R.id.pay_return_layout);
		// The intent must carry a ParamsHolder under "params"; if it is absent, the cast yields
		// null and getParams throws.
		params = ((ParamsHolder)getIntent().getSerializableExtra("params")).getParams();//intent传递的参数
		for(Iterator it = params.entrySet().iterator();it.hasNext();) {
			Entry<String,String> item = (Entry<String, String>) it.next(); //引入中间变量：遍历项
			String key = item.getKey(); //获得键名
			String value = item.getValue(); //获得键值
			// For a map {orderid=12, money=5} this gives "orderid=12&money=5&" in the map's
			// iteration order. Values are not URL-encoded.
			postData += key+"="+value+"&";
		}
	}
	
	private void loadPayPage() {
		com.robot.ihardy.ui.ActivityCollector.getInstance().addActivity(this);//将本activity加入集合
		// Must run before postUrl, because it builds postData and finds backLayout, which the
		// listener line below uses.
		parseParams();
		webView = (ProgressWebview) findViewById(R.id.pay_webview);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach JhpayJsBridge as window.payresult; the interface is added before the
		// page loads so the first page can call it.
		webView.addJavascriptInterface(new JhpayJsBridge(this), "payresult");
		webView.postUrl(payUrl, EncodingUtils.getBytes(postData,"utf-8"));
		backLayout.setOnClickListener(new JhpayClickListener(this));
	}
	
	final void closeActivity()
	{	
		finish();
 		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for);
        loadPayPage();
    }  
    
	/**
	 * 按键监听：返回键关闭此页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is still passed to the superclass after closeActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			closeActivity();
		return super.onKeyDown(keyCode, event);
	}
}
