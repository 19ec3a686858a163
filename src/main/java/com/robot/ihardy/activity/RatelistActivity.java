/*
 * Lists the praise entries for one technician, whose id comes from the "tec_id" intent extra, in a
 * pull-to-refresh list. requestList sends the id and page number on a background thread, or
 * fetches a token first when the stored one is empty or "overdue". Results come back through two
 * handlers built with this activity. bindList shows a page of entries, and showEmpty shows the
 * failure state, which differs between a first load and a pull refresh.
 */
package com.robot.ihardy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class RatelistActivity extends BaseActivity implements View.OnClickListener{
	/*标题栏*/
	private RelativeLayout backLayout;
	private TextView reloadView; 
	String userKey,userToken,userState,techId;
	MyApplication app;
	TextView emptyView;
	ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	RatelistAdapter adapter;
	JSONArray praiseArray;
	/*参数拼接*/
	Map requestParams;
	/*状态控制*/
	MessageDialog loadingDialog;
	/**
	 * True while a pull refresh runs; showEmpty uses it to decide whether a failure hides the list
	 * or only ends the refresh.
	 */
	boolean isRefreshing;
	/*列表变量*/
	PullToRefreshListView listView;
	/**
	 * pageNo starts at 1 and is sent as the "page" parameter; a pageCount of 1 makes bindList
	 * disable pulling.
	 */
	int pageNo =1 ,nextPage,pageCount;
	Handler tokenHandler = new RatelistTokenHandler(this);
	Handler praiseHandler = new RatelistPageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ratelist);
		initViews();
	}
	private void initViews()
	{
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageOptionsFactory.buildOptions(120, R.drawable.user_icon, R.drawable.user_icon, R.drawable.user_icon);
		backLayout = (RelativeLayout) findViewById(R.id.rl_ratelist_back);
		emptyView = (TextView) findViewById(R.id.none_notice);
		reloadView = (TextView) findViewById(R.id.reload_btn);
		listView = (PullToRefreshListView) findViewById(R.id.order_list);
		setupPullToRefresh(listView, false);
		listView.setOnRefreshListener(new RatelistRefreshListener(this));
		requestList();
		setListeners();
	}
	/**
	 * Builds a new adapter over the whole array each time, so the list shows exactly the entries
	 * given. With only one page in total, pull-to-refresh is turned off.
	 */
	void bindList(JSONArray jsonArray)
	{
		praiseArray = jsonArray;
		adapter = new RatelistAdapter(this,praiseArray);
		listView.setAdapter(adapter);
		loadingDialog.dismiss();
		listView.setVisibility(View.VISIBLE);
		if(pageCount == 1)
		{
			listView.setMode(Mode.DISABLED);
		}
	}
	/**
	 * Reads the credentials and technician id, shows the dialog, and builds requestParams once;
	 * reloadPage reuses it. Without extras, techId stays null and is put into the map as null.
	 */
	private void requestList()
	{
		userKey = AppUtils.getLoggedInPhone(this);
		userToken = AppUtils.getDeviceSn(this);
		userState = app.getToken();
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			techId = extras.getString("tec_id");
		}
		loadingDialog = new MessageDialog(RatelistActivity.this);
		loadingDialog.show();
		requestParams = new HashMap();
		requestParams.put("id", techId);
		requestParams.put("page", ""+pageNo);
		if(userState != null && !userState.equals("") && !userState.equals("overdue"))
			new Thread(new TimedPayTask("https://online.service.example/users/Userandtec/tecpraise",requestParams, userKey, userToken, userState, praiseHandler)).start();
		else
			new Thread(new TokenFetchTask(userKey,userToken,tokenHandler)).start();
	}
	private void setListeners()
	{
		reloadView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	/**
	 * Always shows the default toast. On a first load it swaps the list for the reload button;
	 * during a refresh it only ends the refresh animation, so the current list stays visible.
	 */
	final void showEmpty()
	{
		ToastUtil.showDefaultToast(this);
		if(!isRefreshing)
		{
			loadingDialog.dismiss();
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(this);
			listView.setVisibility(View.GONE);
		}
		else
		{
			listView.onRefreshComplete();
		}
	}
	/**
	 * Retries with the same requestParams and the userState read in requestList, so the id and
	 * page number are unchanged.
	 */
	private void reloadPage()
	{
		reloadView.setVisibility(View.GONE);
		loadingDialog = new MessageDialog(RatelistActivity.this);
		loadingDialog.show();
		if(userState != null && !userState.equals("") && !userState.equals("overdue"))
			new Thread(new TimedPayTask("https://online.service.example/users/Userandtec/tecpraise",requestParams, userKey, userToken, userState, praiseHandler)).start();
		else
			new Thread(new TokenFetchTask(userKey,userToken,tokenHandler)).start();
	}
	private void exitPage()
	{
		finish();
		overridePendingTransition(R.anim.activity_close,R.anim.activity_full_out);
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.rl_ratelist_back:
				exitPage();
				break;
			case R.id.reload_btn:
				reloadPage();
				break;
		}
	}
	@Override
	protected void onDestroy() 
	{
		// loadingDialog is always set by requestList during onCreate, so it is non-null here.
		loadingDialog.dismiss();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       switch (keyCode) {

	       // Back closes through exitPage with the close animation before the default key handling
	       // runs.
	       case KeyEvent.KEYCODE_BACK:
	           exitPage();
	          break;
	       }
	       return super.onKeyDown(keyCode, event);
	   }

}
