/*
 * Shows the help page in a progress WebView with JavaScript enabled, loaded by POST. The back
 * button in the layout and the hardware back key both step back through the web history first and
 * close the activity only when no earlier page remains.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.view.ProgressWebview;

import org.apache.http.util.EncodingUtils;

/**
 * 帮助页面
 */
public class HelpActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout;//退出按钮
	private ProgressWebview webView;
	
	private void initViews()
	{
		ActivityCollector.getInstance().addActivity(this);
		backLayout = (RelativeLayout) findViewById(R.id.return_layout);
		webView = (ProgressWebview) findViewById(R.id.help_webview);
		loadHelpPage();
		setListeners();
	}
	
	private void loadHelpPage() {
		webView.getSettings().setJavaScriptEnabled(true);
		// Loaded with postUrl and an empty UTF-8 body, so the page is fetched by POST rather than
		// GET.
		webView.postUrl("https://online.service.example/publics/help/help", EncodingUtils.getBytes("","utf-8"));
	}
	
	private void setListeners() {
		backLayout.setOnClickListener(this);
	}
	
	/**
	 * Used by the on-screen back button; it mirrors the back-key logic in onKeyDown.
	 */
	private void goBackOrFinish() {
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
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.return_layout:goBackOrFinish();break;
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
		// Returning true after goBack consumes the key, so the activity stays open while history
		// remains. Only with no history does it fall through to finish.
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
