/*
 * Runs at app launch: onCreate clears stale or chat-less login data, shows either the first-run
 * guide pager or a fading splash, starts the push SDK, stores the device and push client ids,
 * marks GPS as enabled and, for a known device, resets appointments and starts WelcomeTokenTask.
 * The preferences editor is created inside showGuideOrSplash, so that call must come before
 * uploadClientId and markGpsEnabled, which write through prefsEditor. Background replies arrive on
 * pushHandler and contentHandler; saveAd keeps a launch image with its text and link on the
 * application object.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.MyHXSDKHelper;
import com.igexin.sdk.PushManager;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.database.LoginDao;
import com.robot.ihardy.model.ImageInfo;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.FileCleaner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	private RelativeLayout splashLayout;
	private ViewPager guidePager;
	private ArrayList guideViews;
	
	private Handler pushHandler = new WelcomeHandler(this);
	
	private Handler contentHandler = new WelcomeAdHandler(this);
	
	MyApplication app;
	ImageLoader imageLoader;
	
	void saveAd(Bitmap imageBitmap, String content, String url) {
		ImageInfo images = new ImageInfo();
		images.setImage(imageBitmap);
		images.setTitle(content);
		images.setDescription(url);
		
		((MyApplication) getApplication()).setLaunchImage(images);
	}
	
	// 请求展示内容
	void loadContent(String deviceSn, String deviceToken, String userToken){
		Map params = new HashMap();
		new Thread(new TimedPayTask("https://server.example/users/Userother/showconten",
				params, deviceSn, deviceToken, userToken, contentHandler)).start();
	}
	
	
	// 检查登录状态
	private void checkLoginState() {
		LoginDao loginDao = new LoginDao(this);
		loginDao.openDatabase();
		long lastLoginTime = loginDao.findLoginTime("1");
		// 超过30天清除登录信息
		if (lastLoginTime != 0) {
			long curTime = System.currentTimeMillis();
			// Elapsed milliseconds become seconds and are compared with 30 days, 2,592,000 s: a
			// login 31 days old gives 2,678,400 s and is cleared; a stored time of 0 skips the
			// check.
			if ((curTime - lastLoginTime) / 1000 >= 30 * 24 * 60 * 60) {
				FileCleaner fileCleaner = new FileCleaner();
				fileCleaner.clearLogin(this);
			}
		}
		loginDao.closeDatabase();

		// Even a recent login is cleared when the chat SDK reports no logged-in user.
		if (MyHXSDKHelper.getInstance().isLogined()) {

			// 预先加载所有会话和group到内存
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		} else {
			FileCleaner fileCleaner = new FileCleaner();
			fileCleaner.clearLogin(this);
		}

	}
	// 上传clientid
	private void uploadClientId(){
		TelephonyManager phoneManager;
		phoneManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		
		String deviceId = phoneManager.getDeviceId();
		String clientId = PushManager.getInstance().getClientid(
				WelcomeActivity.this);
		// The device id is stored on every launch, whether or not a push client id exists yet.
		prefsEditor.putString("phone_sn", deviceId);
		
		// The literal string "null" is rejected along with null and empty; upload also needs a
		// logged-in phone, but the id is saved locally without one.
		if (null != clientId && !clientId.equals("")
				&& !clientId.equals("null")) {
			// 存clientid
			prefsEditor.putString("client_id", clientId);
			String phoneSn = AppUtils.getLoggedInPhone(this);
			String token = app.getToken();
			
			if (phoneSn != null && !phoneSn.equals("")
					&& !phoneSn.equals("null")) {
				Map params = new HashMap();
				params.put("clientid", clientId);
				new Thread(new TimedPayTask("https://server.example//publics/Token/upClientid",
						params, phoneSn, deviceId, token, pushHandler)).start();
			}
		}
		// One commit writes the device id and, when accepted, the client id together.
		prefsEditor.commit();
	}
	// 存储状态栏高度
	final void saveStatusBarHeight(){
		int stateHeight = AppUtils.getStatusBarHeight(this);
		prefsEditor.putInt("state_height", stateHeight);
		prefsEditor.commit();
	}

	// 存储gps状态为1
	private void markGpsEnabled(){
		prefsEditor.putString("gps", "1");
		prefsEditor.commit();
	}
	// 已有设备信息时清除预约记录并执行后台任务
	private void loadCityInfo(){
		// The logged-in phone is used as the account and the device serial as the token; both must
		// be non-empty before appointments are cleared and the task runs.
		String userAccount = AppUtils.getLoggedInPhone(this);
		String userToken = AppUtils.getDeviceSn(this);
		
		if(userToken != null && !userToken.equals("") && userAccount != null && !userAccount.equals("")){
			AppointmentStore store = new AppointmentStore(this);
			store.clearAppointment(userAccount);
			new WelcomeTokenTask(this, userAccount, userToken).execute("");
		}
	}
	
	private void showGuideOrSplash(){
		prefs = getSharedPreferences("mySharedPrederences", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// A missing preference defaults to false, so a fresh install sees the four guide pages;
		// the splash path runs only when first_start is true.
		boolean firstStart = prefs.getBoolean("first_start", false);
		
		if (firstStart) {
			splashLayout.setVisibility(View.VISIBLE);
			guidePager.setVisibility(View.GONE);
			// Fades from 30 percent to full opacity over 1.3 s; WelcomeAnimationListener receives
			// the animation's callbacks.
			AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
			animation.setDuration(1300);
			animation.setAnimationListener(new WelcomeAnimationListener(this));
			splashLayout.startAnimation(animation);
		} else {
			splashLayout.setVisibility(View.GONE);
			guidePager.setVisibility(View.VISIBLE);
			
			guideViews = new ArrayList();
			guideViews.add(getLayoutInflater().inflate(R.layout.layout_guide_one, null));
			guideViews.add(getLayoutInflater().inflate(R.layout.layout_guide_two, null));
			guideViews.add(getLayoutInflater().inflate(R.layout.layout_guide_three, null));
			guideViews.add(getLayoutInflater().inflate(R.layout.layout_guide_four, null));
		
			guidePager.setAdapter(new WelcomePagerAdapter(this, guideViews));
			
		}
	}
	public void goToMain(){
		
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		// MainActivity gets intent_flag "login", and this screen finishes so back does not return
		// to it.
		intent.putExtra("intent_flag", "login");
		WelcomeActivity.this.startActivity(intent);
		WelcomeActivity.this.finish();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_welcome);
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		
		splashLayout = (RelativeLayout) findViewById(R.id.layout_splash);
		guidePager = (ViewPager) findViewById(R.id.pager_guide);
		imageLoader = ImageLoader.getInstance();
		
		splashLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WelcomeLayoutListener(this));
		// 检查登录信息
		checkLoginState();
		// 显示引导页或闪屏页
		showGuideOrSplash();
		
		// 初始化个推
		PushManager.getInstance().initialize(this);
		uploadClientId();
		markGpsEnabled();
		loadCityInfo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Analytics session pause and resume are reported alongside the activity's own lifecycle.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
