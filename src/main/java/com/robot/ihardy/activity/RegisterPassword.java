/*
 * Collects a new password twice, checks it, and posts it with the phone number and verification
 * code from the previous screen. The "register_flag" preference picks the endpoint: "1" registers,
 * "2" resets. The replies go to regHandler or getPassHandler. finishRegister records the login,
 * saves the phone number, starts the client id upload thread and opens MyCarActivity.
 * finishPasswordReset saves the phone number, rewrites the login error record and opens
 * LoginActivity. initViews must run first, because it sets the preferences, editor and validator
 * that every later step uses.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.database.LoginDao;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.DeleteEdittext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity to implement the function of password setting
 * Realize the password resetting function and password registration function
 */
public class RegisterPassword extends Activity implements View.OnClickListener {
	
	/**
	 * Used only in finishRegister, where accountId is stored on it as the token.
	 */
	private MyApplication app;
	private RelativeLayout titleBar;	// the custom title bar
	private TextView titleView;			// the title text on the title bar  
	private DeleteEdittext passwordInput, confirmInput;		// the pane to input the password
	private Button submitButton;							// the button used to submit the passwords you input
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	MessageDialog loadingDialog;
	String phoneNumber;									
	String password;									
	private String code, confirmPassword;				
	private PatternMatcher validator;					
	String clientId;									
	String phoneSn;
	String accountId;									
	private Map params;
	boolean enabled = true;								
	private LoginDao loginRecordDao;	
	
	Handler loginHandler = new ClientIdSaveHandler(RegisterPassword.this);
	
	/*
	 * log in to the chat server with the phone number and password
	 */
	final void loginChat(JSONObject data){
		// Uses the phoneNumber and password fields, so it only has valid credentials after
		// submitPassword has filled password; the given data object is handed to the callback.
		EMChatManager.getInstance().login(phoneNumber, password, new RegisterLoginCallback(RegisterPassword.this, data));
	}
	/*
	 * read the saved client_id and start the background task
	 */
	private void fetchClientId(){
		// Re-read from preferences just before the uploader thread starts; a missing key gives an
		// empty string.
		clientId = preferences.getString("client_id", "");
		new Thread(new ClientIdUploader(RegisterPassword.this)).start();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is null until a submit passes validation, so both checks are needed before
		// dismissing.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Receives the reply of the registration request sent when the flag is "1".
	 */
	private Handler regHandler = new RegisterSubmitHandler(RegisterPassword.this);
	
	/**
	 * Receives the reply of the reset request sent when the flag is "2".
	 */
	private Handler getPassHandler = new PasswordResetHandler(RegisterPassword.this);
	
	/*
	 * initial all the item of the activity 
	 */
	public void initViews(){
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		titleView = (TextView)findViewById(R.id.login_title_bar_name_view);
		passwordInput = (DeleteEdittext) findViewById(R.id.register_password_input);
		confirmInput = (DeleteEdittext) findViewById(R.id.register_confirm_input);
		submitButton = (Button)findViewById(R.id.register_password_submit);
		validator = new PatternMatcher();
		// Must be set before initTitleBar and submitPassword, which both read register_flag from
		// it.
		preferences = getSharedPreferences("mySharedPrederences",MODE_PRIVATE);
		editor = preferences.edit();
		// Read once at start; it is sent as "sn" only in the registration request.
		phoneSn = preferences.getString("phone_sn","");
		initTitleBar();
		initData();
		setListeners();
	}
	
	/*
	 * initial the title bar of the activity
	 */
	public void initTitleBar(){
		/*
		 * set the title bar of the activity by register flag  
		 */
		titleBar = (RelativeLayout) findViewById(R.id.register_password_title_bar);
		TextView exit = (TextView) titleBar.findViewById(R.id.custom_bar_select_city_text_view);
		// A flag other than "1" or "2" leaves both texts as the layout defines them.
		if (preferences.getString("register_flag", "").equals("1")) {
			exit.setText(getResources().getText(R.string.login_register_button_hint));
			titleView.setText("设置密码");
		} else if (preferences.getString("register_flag", "").equals("2")) {
			exit.setText(getResources().getText(R.string.login_find_password));
			titleView.setText("重置密码");
		}
		RelativeLayout back = (RelativeLayout) titleBar.findViewById(R.id.custom_back_view);
		back.setOnClickListener(new PasswordBackClickListener(RegisterPassword.this));
	}
	
	/*
	 * get data passed on by last activity
	 */
	public void initData(){
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras, phoneNumber and code stay null and are later put into the request map as
		// null.
		if(extras!=null){
			phoneNumber = extras.getString("phone_number");
			code = extras.getString("code");
		}
	}
	
	/*
	 * set the click listener of the item on the activity
	 */
	public void setListeners(){		
		submitButton.setOnClickListener(this);
	}
	
	/*
	 * check whether the input is blank. If not blank or not equal to confirm password, send the password to server
	 */
	public void submitPassword(){
		password = passwordInput.getText().toString();
		confirmPassword = confirmInput.getText().toString();
		// Checks run in order: both fields non-empty, then the format, then equality; only the
		// first failure is shown.
		if(password!=null&&!password.equals("")){
			if(confirmPassword!=null&&!confirmPassword.equals("")){
				// Requires six or more ASCII letters or digits: "abc123" passes, while "abc12"
				// (too short) and "abc 12!" (space and symbol) fail.
				if(!validator.matchesPattern("^[A-Za-z0-9]{6,}$", password)){
					ToastUtil.showToast(RegisterPassword.this, "密码至少由6位数字或字母组成");
				}else if(!password.equals(confirmPassword)){
					ToastUtil.showToast(RegisterPassword.this, "两次密码输入不一致");
				}else {						
					loadingDialog = new MessageDialog(RegisterPassword.this);
					loadingDialog.show();
					// Read again at submit time so the request carries the latest saved client id.
					clientId = preferences.getString("client_id", "");
					params = new HashMap();
					params.put("phone", phoneNumber);
					params.put("pass", password);
					params.put("code", code);
					params.put("type", "app");
					params.put("station", "1");
					params.put("clientid", clientId);
					// Only registration adds the phone serial as "sn"; the reset request omits it.
					if(preferences.getString("register_flag", "").equals("1")){
						params.put("sn",phoneSn);
						new Thread(new TimedRequestTask("https://api.carcare.example/users/User/regvalide",params,regHandler)).start();
					}else if(preferences.getString("register_flag", "").equals("2")){
						new Thread(new TimedRequestTask("https://api.carcare.example/users/User/getpassvalide",params,getPassHandler)).start();
					}					
				}
			}else {
				ToastUtil.showToast(RegisterPassword.this, "输入内容不能为空");
			}					
		}else{
			ToastUtil.showToast(RegisterPassword.this, "输入内容不能为空");
		}
	}
	
	/*
	 * finish register and go to next activity
	 */
	public void finishRegister(){
		// Assumes loadingDialog is non-null, which holds only after submitPassword has shown it.
		loadingDialog.dismiss();
		app.setToken(accountId);
		loginRecordDao = new LoginDao(RegisterPassword.this);
		loginRecordDao.openDatabase();
		Cursor loginCursor = loginRecordDao.findLoginByPhone(phoneNumber);
		long currentTime = System.currentTimeMillis();
		// One row per phone: an existing row is updated, otherwise a new one is inserted, both
		// with "1" and the current time.
		if(loginCursor!=null&&loginCursor.getCount()!=0){
			loginRecordDao.updateLogin(phoneNumber, "1", currentTime);
		}else{
			loginRecordDao.insertLogin(phoneNumber, "1", currentTime);
		}
		loginRecordDao.closeDatabase();
		// Must run after the database is closed and before leaving the screen; it commits the
		// phone number and then starts the background upload.
		savePhoneAndFetchId();
		Intent intent = new Intent(RegisterPassword.this, MyCarActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("register_success", "register");
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing keeps Back in MyCarActivity from returning to this form.
		finish();
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_alpha_out);
	}
	
	/*
	 * save the phone number and start the client_id task
	 */
	public void savePhoneAndFetchId(){
		editor.putString("phone_number", phoneNumber);
		editor.commit();
		fetchClientId();
	}
	
	/*
	 * finish reset password
	 */
	public void finishPasswordReset(){
		editor.putString("phone_number", phoneNumber);
		editor.commit();
		loginRecordDao = new LoginDao(RegisterPassword.this);
		loginRecordDao.openDatabase();
		// The error record for this phone is written with the current time and two zeros, inserted
		// when none exists, otherwise updated.
		if(loginRecordDao.findLoginError(phoneNumber).getCount()==0){
			loginRecordDao.insertLoginError(phoneNumber, System.currentTimeMillis(), 0, 0);
		}else{
			loginRecordDao.updateLoginError(phoneNumber, System.currentTimeMillis(), 0, 0);
		}
		loginRecordDao.closeDatabase();
		Intent intent = new Intent(RegisterPassword.this, com.robot.ihardy.activity.LoginActivity.class);
		startActivity(intent);
		finish();
		// Left-in and right-out animations mark the return to the login screen, unlike the
		// bottom-in used after registration.
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_top_out);
	}
	
	@Override
	public void onClick(View view) {
		// Only the submit button is registered with this listener.
		switch(view.getId()){
		case R.id.register_password_submit:
			submitPassword();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_password);
		// initViews calls findViewById, so it must come after setContentView.
		initViews();
	}

}
