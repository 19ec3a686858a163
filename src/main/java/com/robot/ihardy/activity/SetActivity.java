/*
 * Settings screen that turns taps on its rows into actions: opening the about, help and feedback
 * screens, dialing a service number, clearing cached data and images, asking the Umeng agent for
 * an update, opening the app-store page and confirming logout. onCreate inflates the layout, and
 * initViews looks up the views, sets the update badge and logout button from stored state, and
 * routes every click through the single onClick switch. The stored logged-in phone from AppUtils
 * decides whether logout is offered and whether feedback opens directly or goes to login first.
 * Both the back row and the hardware back key leave through closePage, so they share its exit
 * animation.
 */
package com.robot.ihardy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.model.BoolState;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import de.greenrobot.event.EventBus;

/**
 * @Descrip 设置界面
 */
public class SetActivity extends BaseActivity implements OnClickListener {
	
	private TextView aboutText, phoneText, helpText, clearCacheText, feedText, rateText;
	private RelativeLayout backLayout, updateLayout;
	private MyApplication app;
	private ImageView updateBadge;
	private Button logoutButton;
	private Dialog confirmDialog;
	private Handler handler = new Handler();
	/**
	 * Progress dialog shared by clearCache and checkUpdate; each call replaces it with a new one,
	 * and onDestroy dismisses whichever is still showing.
	 */
	MessageDialog loadingDialog;
	
	private void initViews() {
		ActivityCollector.getInstance().addActivity(SetActivity.this);
		app = (MyApplication) getApplication();
		backLayout = (RelativeLayout) findViewById(R.id.rl_back_icon);
		aboutText = (TextView) findViewById(R.id.tv_about);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		helpText = (TextView) findViewById(R.id.tv_help);
		clearCacheText = (TextView) findViewById(R.id.tv_clear_cache);
		feedText = (TextView) findViewById(R.id.tv_feed);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_upgrade);
		updateBadge = (ImageView) findViewById(R.id.upgrade_label);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		rateText = (TextView) findViewById(R.id.tv_rate);
		// These three steps read `app` and the views found above, so they must run after all the
		// lookups.
		updateBadgeVisibility();
		setupLogoutButton();
		bindListeners();
	}
	
	/**
	 * The badge shows when app.isLatest() returns true and is set to GONE otherwise, so it takes
	 * no layout space.
	 */
	private void updateBadgeVisibility() {
		if (app.isLatest()) {
			updateBadge.setVisibility(View.VISIBLE);
		} else {
			updateBadge.setVisibility(View.GONE);
		}
	}
	private void setupLogoutButton(){
		String deviceSn = AppUtils.getLoggedInPhone(this);
		// A null or empty stored phone means no user is signed in, and the logout button is then
		// removed from the layout.
		if (deviceSn == null || deviceSn.equals("")) {
			logoutButton.setVisibility(View.GONE);
		}else{
			logoutButton.setVisibility(View.VISIBLE);
			logoutButton.setOnClickListener(this);
		}
	}
	
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		aboutText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		helpText.setOnClickListener(this);
		clearCacheText.setOnClickListener(this);
		feedText.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		// The logout button gets this listener here even when it is hidden; a GONE view receives
		// no taps, so the hidden case stays inert.
		logoutButton.setOnClickListener(this);
		rateText.setOnClickListener(this);
	}
	
	private void openMarket(){
		// The market scheme asks whichever installed app store handles it to show this package's
		// own listing.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uri);
		launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(launchBrowser);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "未能成功调用android应用市场!", Toast.LENGTH_SHORT).show();
		}
	}
	private void openAbout() {
		startActivity(new Intent(this, AboutActivity.class));
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.activity_anim_hold);
	}
	private void clearCache(){
		// The dialog is shown and dismissed within this same call on the UI thread, around
		// synchronous clears of the app data cache and of the image loader's memory and disk
		// caches.
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		DataCache.open(this).clear();
		// image loader caches
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		loadingDialog.dismiss();
		ToastUtil.showToast(SetActivity.this, "清理完成");
	}
	private void checkUpdate() {
		// The update flag is cleared in three places before the check starts: the badge here,
		// MyApplication, and EventBus subscribers through the BoolState(false) event.
		updateBadge.setVisibility(View.GONE);
		app.setLatest(false);
		EventBus.getDefault().post(new BoolState(false));
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		// Auto popup is turned off so Umeng's own dialog does not appear; the result goes to the
		// UpdateResponseListener registered below.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
	}
	
	private void callService() {
		AppUtils.dial(SetActivity.this, "000-00000000");
	}
	
	private void openHelp() {
		startActivity(new Intent(SetActivity.this, HelpActivity.class));
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.activity_anim_hold);
	}
	
	private void openFeed() {
		String deviceSn = AppUtils.getLoggedInPhone(this);
		// Feedback needs a signed-in user, so with no stored phone the login screen opens instead.
		if (deviceSn == null || deviceSn.equals("")) {
			startLoginActivity(this);
		} else {
			startActivity(new Intent(SetActivity.this, FeedActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.activity_anim_hold);
		}
	}
	
	private void closePage() {
		this.finish();
		// Exit animation that slides this screen out to the right.
		overridePendingTransition(R.anim.activity_anim_default,
				R.anim.slide_out_right);
	}
	
	public void showLogoutDialog() {
	     // The positive button goes to LogoutConfirmListener and the negative one to
	     // SetDialogCancelListener; both receive this activity.
	     new AlertDialog.Builder(this)
	       .setTitle("确定退出登录吗?")
	       .setPositiveButton("确定", new LogoutConfirmListener(this))
	       .setNegativeButton("取消", new SetDialogCancelListener(this))
	       .show();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.rl_back_icon:
			closePage();
			break;
		case R.id.tv_about:
			openAbout();
			break;
		case R.id.tv_phone:
			callService();
			break;
		case R.id.tv_help:
			openHelp();
			break;
		case R.id.tv_clear_cache:
			clearCache();
			break;
		case R.id.tv_feed:
			openFeed();
			break;
		case R.id.rl_upgrade:
			checkUpdate();
			break;
		case R.id.tv_rate:
			openMarket();
			break;
		case R.id.btn_logout:
			showLogoutDialog();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
        // Dialogs still showing are dismissed so they are not left attached to the window of a
        // destroyed activity.
        if(confirmDialog != null && confirmDialog.isShowing()){
        	confirmDialog.dismiss();
        	}
        if (loadingDialog != null && loadingDialog.isShowing()){
        	loadingDialog.dismiss();
        	}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs closePage for its exit animation, and the default key handling still runs
		// afterwards through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
		}
		return super.onKeyDown(keyCode, event);
	}

}
