/*
 * Hosts the raffle game page, titled "抽奖", in a ProgressWebview with JavaScript enabled. Back,
 * from the key or the title-bar button, first steps back through the web history. Once there is no
 * history left, it closes the activity with the close animation.
 */
package com.robot.ihardy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.view.ProgressWebview;

public class RaffleActivity extends BaseActivity implements View.OnClickListener
{
	/*标题栏控件变量*/
	private RelativeLayout backLayout;
    private TextView titleView;
    private MyApplication app;
    /*WebView*/
    private String userToken, userKey;
	private ProgressWebview webView; 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raffle);
		initViews();
	}
	private void initViews()
	{
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication) getApplication();
        titleView = (TextView) findViewById(R.id.orderlist_title);
        titleView.setText("抽奖");
        backLayout = (RelativeLayout) findViewById(R.id.rl_raffle_back);
        initWebView();
        setListeners();
	}
	private void initWebView() 
	{
		userKey = AppUtils.getLoggedInPhone(this);
		userToken = AppUtils.getDeviceSn(this);
		 webView = (ProgressWebview) findViewById(R.id.web);
		 // 设置支持 javascript
		 webView.getSettings().setJavaScriptEnabled(true);
		 Log.v("---app---","url=="+"https://apps.service.example/game/nine.html");
		 // 加载 URL
		 webView.loadUrl("https://apps.service.example/game/nine.html");	            
	}
	private void setListeners()
	{
		backLayout.setOnClickListener(this);
	}
	/* Go back on KeyCode Back */
	@Override
	public void onBackPressed()
	{
		// Returning right after goBack keeps the activity open; only with no history does it
		// finish and apply the custom animation.
		if (webView.canGoBack()) 
       	{
       		webView.goBack();
       		return;
       	} 
       	else 
       	{
       		finish();
       		overridePendingTransition(R.anim.activity_close,R.anim.activity_full_out);
       		
       	}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.rl_raffle_back:
				onBackPressed();
				break;
		}
	}
}
