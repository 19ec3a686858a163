/*
 * Shows the page explaining how to earn points, posting the logged-in phone, device sn and cached
 * token as a form body to the server. The page title is set in code because the shared WebView
 * layout is reused. Back navigation first walks the WebView history, then finishes with a slide
 * animation.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.view.ProgressWebview;

import org.apache.http.util.EncodingUtils;

/**
 * 如何赚取积分
 */
public class HelpIntegralActivity extends Activity {
	private RelativeLayout backLayout;//退出按钮
	private TextView titleText;
	private ProgressWebview webView;
	private MyApplication app;
	/**
	 * Read once in initViews; a token that changes later is not sent until the activity is
	 * recreated.
	 */
	private String token, sn, phone;
	
	private void initViews()
	{
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		backLayout = (RelativeLayout) findViewById(R.id.return_layout);
		titleText = (TextView) findViewById(R.id.top_layout_title);
		webView = (ProgressWebview) findViewById(R.id.help_webview);
		phone = AppUtils.getLoggedInPhone(this);
		sn = AppUtils.getDeviceSn(this);
		token = app.getToken();
		
		// The title is set here because activity_progress_webview is shared with other help pages.
		titleText.setText("如何赚取积分");
		webView.getSettings().setJavaScriptEnabled(true);
		// Values are joined as-is without URL encoding; for example phone 13800000000 gives
		// "phone=13800000000&sn=<sn>&token=<token>", and a null token becomes the text "null".
		String postData = "phone="+phone+"&"+"sn="+sn+"&"+"token="+token;
		webView.postUrl("https://online.service.example/users/Userpointandmoney/userpointhelp",EncodingUtils.getBytes(postData,"utf-8"));
		// The listener receives this activity, and goBackOrFinish is package-visible.
		backLayout.setOnClickListener(new HelpIntegralClickListener(this));
	}
	
	/**
	 * Steps back in the WebView when it has history; otherwise it finishes with the slide-out
	 * animation.
	 */
	final void goBackOrFinish() {
		if(webView.canGoBack())
		{
			webView.goBack();
		}
		else 
		{
			finish();
			overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_webview);
        initViews();
    }
    
	/**
	 * 按键监听：返回键且网页可后退时后退，否则返回键关闭此页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with history is consumed here and never reaches the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
