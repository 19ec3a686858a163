/*
 * Collects feedback text, checks that it is 5 to 200 characters long, shows a progress dialog and
 * sends it on a background thread. If the application holds no token yet, a token request runs
 * first with tokenHandler as its callback. Otherwise the feedback is posted directly with
 * feedbackHandler as the callback. The request parameters and the dialog are kept in fields, so
 * they stay reachable after submitFeedback returns, and onDestroy dismisses the dialog if it is
 * still open.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.MyEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服反馈
 */
public class FeedActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout;//退出按钮
	private MyEditText feedbackText;//用户反馈
	private Button submitButton;//提交按钮
	
	/**
	 * Refreshed from AppUtils and the application on every submit, so each request uses the
	 * current login and token.
	 */
	String token,sn,phone;
	MyApplication app;
	MessageDialog progressDialog;
	/**
	 * Passed to TokenFetchTask when no token is cached, so the token result comes back through
	 * this handler.
	 */
	private Handler tokenHandler = new FeedbackMessageHandler(this);
	Handler feedbackHandler = new FeedbackResultHandler(this);//提交反馈网络请求回调
	/**
	 * Built fresh on each valid submit and holds only the "data" entry with the feedback text.
	 */
	Map params;
	private void initViews()
	{
		// Registers the activity in the shared collector before the views are looked up.
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication) getApplication();
		backLayout = (RelativeLayout) findViewById(R.id.feed_return_layout);
		feedbackText = (MyEditText) findViewById(R.id.useful_feed_entit);
		submitButton = (Button) findViewById(R.id.feed_submit);
		setListeners();
	}
	
	private void setListeners() {
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Reads phone, sn and token at click time rather than in onCreate, so a token obtained after
	 * the page opened is still used.
	 */
	private void submitFeedback() {
		phone = AppUtils.getLoggedInPhone(FeedActivity.this);
		sn = AppUtils.getDeviceSn(FeedActivity.this);
		token = app.getToken();
		String feedback = feedbackText.getText().toString();
		if(feedback!=null && !feedback.equals(""))//反馈内容不能为空 
		{
			// String length counts UTF-16 chars, so 4 characters is rejected and 5 or 200 pass.
			// Both the too-short and too-long cases show the same toast as empty input.
			if(feedback.length()>=5 && feedback.length()<=200)
			{
				params = new HashMap();
				params.put("data",feedback);
				
				// The dialog is shown before the worker thread starts, so it is visible whichever
				// branch follows.
				progressDialog = new MessageDialog(this);
				progressDialog.show();
				
				// A null or empty cached token sends the flow through TokenFetchTask first instead
				// of posting the feedback.
				if(token==null || token.equals(""))//没有token，先获取token 
				{ 
					new Thread(new TokenFetchTask(phone,sn,tokenHandler)).start();
				}else//已有token，直接提交反馈 
				{
					new Thread(new TimedPayTask("https://online.service.example/users/Userother/feedback", params, phone, sn, token, feedbackHandler)).start();
				}
			}else//反馈内容不在5-200字以内
			{  
				ToastUtil.showToast(this, "请您输入5~200位的反馈内容");
			}
		}else//反馈内容不能为空
		{ 
			ToastUtil.showToast(this, "请您输入5~200位的反馈内容");
		}
	}
	
	
	/**
	 * Finishes the activity and applies the slide animations right after finish, as the transition
	 * override requires.
	 */
	final void closeActivity()//关闭此activity
	{
		finish();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.feed_return_layout:closeActivity();break;
		case R.id.feed_submit:submitFeedback();break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
    	// Dismisses a dialog still showing, for example when the page is left while a request is
    	// pending.
    	if(progressDialog!=null && progressDialog.isShowing()) {
    		progressDialog.dismiss();
    	}
    	super.onDestroy();
    }
    
	/**
	 * 实体按钮“返回”的点击监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through closeActivity so the custom animation is applied; the key is
        // still passed on to the superclass afterwards.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:closeActivity();break;
        }
		return super.onKeyDown(keyCode, event);
	}
}
