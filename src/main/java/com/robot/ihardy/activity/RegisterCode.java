package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity is to implement the function of verifying the phone number
 * need to type in the verification code sent to the phone number during registration or password reset
 * 
 */
@SuppressLint("HandlerLeak")
public class RegisterCode extends Activity implements View.OnClickListener{

	private RelativeLayout titleBar;	// the custom title bar
	private TextView titleView;			// the title text on the title bar
	private EditText codeInput;			// the pane to input the Verification code  
	private Button confirmButton, resendButton;	// the buttons
	TextView tipView;
	MessageDialog loadingDialog;
	private SharedPreferences preferences;
	private Map regParams, validateParams;
	private SmsCodeObserver smsObserver;	// the observer used to intercept message
	private int smsReadCount = 0;			// initial the counter of message
	String phoneNumber;
	private String inputCode;								
	private String registerFlag = "";
	private Uri smsUri = Uri.parse("content://sms/");	// the Uri of SMS 
	
	// read the newest message and set its digits as the code in the input pane
	final void autoFillCode(){
		// Reads only the message body, newest first, so the first row is the most recent message.
		ContentResolver resolver = getContentResolver();
		String[] fields = {"body"};
		Cursor cursor = resolver.query(smsUri, fields, null, null, "date desc");
		// This fills the field at most once per activity instance. The counter never resets, so
		// later messages are ignored even when the first body held no digits.
		if (cursor != null && cursor.moveToNext() && smsReadCount < 1) {
			String smsBody = cursor.getString(cursor.getColumnIndex("body"));
			// Every non-digit is removed and the remaining digits are joined. A body like "Code
			// 4821, valid 5 min" fills "48215", so the result matches the code only when the code
			// is the body's only digits.
			String pattern = "\\D";
			Matcher matcher = Pattern.compile(pattern).matcher(smsBody);
			String code = matcher.replaceAll("").toString();
			codeInput.setText(code);
			++smsReadCount;
		}
	}
	
	// Initial the component of the activity. 
	public void initViews(){
		ActivityCollector.getInstance().addActivity(this);
		tipView = (TextView) findViewById(R.id.tip_text_view);
		titleView = (TextView)findViewById(R.id.login_title_bar_name_view);
		codeInput = (EditText)findViewById(R.id.register_code_input);
		confirmButton = (Button) findViewById(R.id.register_confirm_button);
		resendButton = (Button)findViewById(R.id.register_resend_button);
		preferences = getSharedPreferences("mySharedPrederences", MODE_PRIVATE);
		initTitleBar();
		initData();
		setListeners();
	}
	
	// Initial the custom title bar according to specific registration operations 
	public void initTitleBar(){
		titleBar = (RelativeLayout) findViewById(R.id.register_code_title_bar);
		TextView exit = (TextView) titleBar.findViewById(R.id.custom_bar_select_city_text_view);
		// The flag is cached here and the resend button uses this copy, while the other methods
		// read the preference again. "1" selects the registration endpoints and "2" the
		// password-reset ones. Any other value leaves the title as laid out and sends nothing.
		registerFlag = preferences.getString("register_flag", "");
		if (registerFlag.equals("1")) {
			exit.setText(getResources().getText(R.string.login_register_button_hint));
			titleView.setText("设置密码");
		} else if (registerFlag.equals("2")) {
			exit.setText(getResources().getText(R.string.login_find_password));
			titleView.setText("重置密码");
		}
		RelativeLayout back = (RelativeLayout) titleBar.findViewById(R.id.custom_back_view);
		back.setOnClickListener(new RegisterBackClickListener(this));
	}
	
	// Acquire the phone number and send the request according to the specific registration operations
	public void initData(){
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		phoneNumber = extras.getString("phone_number");
		// A code is requested for phoneNumber as soon as the screen is created, without any tap.
		if(preferences.getString("register_flag", "").equals("1")){
			requestRegister();
		}
		else if(preferences.getString("register_flag","").equals("2")){
			requestGetPassFirst();
		}
	}
	
	// Set the click listener for the components
	public void setListeners(){
		confirmButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}
	
	// Check whether the input is blank.
	// If it is not empty, send the code to the server for verification. 
	public void submitCode(){
		inputCode = codeInput.getText().toString();
		// Empty input only shows a toast and sends nothing.
		if(inputCode==null||inputCode.equals("")){
			ToastUtil.showToast(RegisterCode.this, "请输入验证码");
		}
		else {		
			// Each submit opens a new dialog and overwrites the reference to the previous one.
			loadingDialog = new MessageDialog(RegisterCode.this);
			loadingDialog.show();
			validateParams = new HashMap();
			validateParams.put("phone", phoneNumber);
			validateParams.put("code", inputCode);
			if(preferences.getString("register_flag", "").equals("1")){
				new Thread(new TimedRequestTask("https://api.carcare.example/users/User/regvalidecode",validateParams,validateHandler)).start();
			}else if(preferences.getString("register_flag", "").equals("2")){
				new Thread(new TimedRequestTask("https://api.carcare.example/users/User/getpassvalidecode",validateParams,getPassValidateHandler)).start();
			}
		}
	}
	
	/**
	 * The handlers are created with the activity instance, before onCreate, so they exist by the
	 * time initData sends the first request.
	 */
	private Handler validateHandler = new VerifyCodeHandler(this);
	
	private Handler getPassValidateHandler = new ResetCodeVerifyHandler(this);
	private Handler regHandler = new SmsCodeSendHandler(this);
	
	private Handler getPassFirstHandler = new SmsCodeResendHandler(this);
	
	// Send the phone number and the code to the register password activity
	public void goToRegisterPassword(){
		Intent intent = new Intent(RegisterCode.this, com.robot.ihardy.activity.RegisterPassword.class);
		Bundle extras = new Bundle();
		extras.putString("phone_number", phoneNumber);
		// The entered code is carried forward and sent again as "code" together with the new
		// password.
		extras.putString("code", inputCode);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_alpha_out);
	}
	
	// Send the registration request to the server
	public void requestRegister(){
		loadingDialog = new MessageDialog(RegisterCode.this);
		loadingDialog.show();
		regParams = new HashMap();
		regParams.put("phone", phoneNumber);
		new Thread(new TimedRequestTask("https://api.carcare.example/users/User/reg",regParams,regHandler)).start();
	}
	
	// Send the reset password request to the server
	public void requestGetPassFirst(){
		loadingDialog = new MessageDialog(RegisterCode.this);
		loadingDialog.show();
		regParams = new HashMap();
		regParams.put("phone", phoneNumber);
		new Thread(new TimedRequestTask("https://api.carcare.example/users/User/getpassfirst",regParams,getPassFirstHandler)).start();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_top_out);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.register_confirm_button:
			submitCode();
			break;
		case R.id.register_resend_button:{
			// resend the verification code according to the specific registration operation
			if(registerFlag.equals("1")){
				requestRegister();
			}else if(registerFlag.equals("2")){
				requestGetPassFirst();
			}
		}
		break;			
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_code);
		// mainHandler is a field initialised at construction, so it is already set here even
		// though it is declared further down.
		smsObserver = new SmsCodeObserver(RegisterCode.this, mainHandler);
		ContentResolver resolver = getContentResolver();
		// Passing true also reports changes to URIs below this one. This must stay paired with the
		// unregister in onDestroy, or the observer outlives the activity.
		resolver.registerContentObserver(smsUri, true, smsObserver);
		initViews();
	}
	
	private Handler mainHandler = new Handler();
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity goes away would leak its window.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		// This undoes the registration made in onCreate, so no further SMS changes reach this
		// instance.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

}
