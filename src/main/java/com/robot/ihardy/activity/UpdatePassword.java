/*
 * Lets a logged-in user change the password: submit checks the three fields, then sends the old
 * and new password with the stored device and user credentials on a background thread. When the
 * stored token is usable the change request goes straight out and its reply reaches changeHandler;
 * otherwise a TokenFetchTask is started instead, replying to passwordHandler. logout wipes stored
 * login data and returns to the login screen.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.FileCleaner;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.view.DeleteEdittext;

import java.util.HashMap;
import java.util.Map;

public class UpdatePassword extends Activity implements View.OnClickListener {
	private RelativeLayout titleBar;
	private DeleteEdittext oldPasswordInput, newPasswordInput, confirmPasswordInput;
	private Button submitButton;
	private String oldPassword, newPassword, confirmPassword;
	private PatternMatcher validator;
	/**
	 * Request body for the change call, rebuilt on each submit that passes validation.
	 */
	Map params;
	
	MyApplication app;
	String deviceSn, userToken, userAccount;
	MessageDialog loadingDialog;
	private Handler passwordHandler = new UpdatePasswordHandler(this);
	
	public void initViews() {
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		
		oldPasswordInput = (DeleteEdittext) findViewById(R.id.edittext_password_old);
		newPasswordInput = (DeleteEdittext) findViewById(R.id.edittext_password_new);
		confirmPasswordInput = (DeleteEdittext) findViewById(R.id.edittext_password_new_again);
		submitButton = (Button) findViewById(R.id.button_edit_password_save);
		validator = new PatternMatcher();

		bindSubmit();
	}

	public void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_update_password_title_bar);
		TextView titleTextView = (TextView) titleBar.findViewById(R.id.text_back_title);
		titleTextView.setText("修改密码");

		RelativeLayout backLayout = (RelativeLayout) titleBar
				.findViewById(R.id.layout_back_edit_avatar);
		backLayout.setOnClickListener(new UpdatePasswordBackListener(this));
	}

	public void bindSubmit() {
		submitButton.setOnClickListener(this);
	}

	public void submit() {
		// Credentials are reread on every submit, so a token stored since the last attempt is
		// used.
		deviceSn = AppUtils.getLoggedInPhone(this);
		userToken = AppUtils.getDeviceSn(this);
		userAccount = app.getToken();
		
		oldPassword = oldPasswordInput.getText().toString();
		newPassword = newPasswordInput.getText().toString();
		confirmPassword = confirmPasswordInput.getText().toString();
		
		if(oldPassword == null || oldPassword.equals("")
				|| newPassword == null || newPassword.equals("")
				|| confirmPassword == null || confirmPassword.equals("")){
			Toast.makeText(UpdatePassword.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The pattern allows only ASCII letters and digits, six or more: "abc123" passes, while
		// "abc12" and "abc_123" fail.
		if (!validator.matchesPattern("^[A-Za-z0-9]{6,}$", oldPassword)) {
			Toast.makeText(UpdatePassword.this, "旧密码至少由6位数字或字母组成",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!validator.matchesPattern("^[A-Za-z0-9]{6,}$", newPassword)) {
			Toast.makeText(UpdatePassword.this, "新密码至少由6位数字或字母组成",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Checked last, so a confirmation that differs from a valid new password is reported as a
		// mismatch, not as a format error.
		if(!newPassword.equals(confirmPassword)){
			Toast.makeText(UpdatePassword.this, "新密码两次输入不一致",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The loading dialog is shown before either task starts and is dismissed in onDestroy if
		// still visible.
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		params = new HashMap();
		params.put("newpass", newPassword);
		params.put("oldpass", oldPassword);
		
		// The value "overdue" is treated like a missing token, and the fetch task is started
		// instead of the change request.
		if(userAccount != null && !userAccount.equals("") && !userAccount.equals("overdue")){		
			new Thread(new TimedPayTask(
					"https://server.example/users/User/changepass",
					params, deviceSn, userToken, userAccount, changeHandler)).start();
		}
		else{
			// Only the device serial and phone go to the fetch task; the params map is not passed
			// in this branch.
			new Thread(new TokenFetchTask(deviceSn, userToken, passwordHandler)).start();
		}
		
	}
	/**
	 * Receives the change request's reply; its pending messages are cleared in onDestroy so none
	 * arrive for a destroyed screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler changeHandler = new UpdatePasswordResultHandler(this);

	public void logout() {
		// Stored login data is cleared before the login screen starts, and finish removes this
		// screen from the back stack.
		new FileCleaner().clearLogin(this);

		Intent intent = new Intent(this, LoginActivity.class);
		this.startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_bottom);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back always closes with the left-to-right slide.
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_edit_password_save:
			submit();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		initViews();
		initTitleBar();
	}
	@Override
	protected void onDestroy() {
		changeHandler.removeCallbacksAndMessages(null);
		// loadingDialog stays null until a submit passes validation, hence the null check.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
