package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.ToastUtil;

/**
 * This activity takes the phone number
 * used to register an account or to reset the password
 * 
 */
public class RegisterPhone extends Activity implements View.OnClickListener{
	
	private SharedPreferences preferences;
	/**
	 * 1 means agreed and matches the checked drawable, 2 means not agreed. The screen starts in
	 * the agreed state.
	 */
	private int agreeState = 1;								// the status of check the protocol
	private Button nextButton;								// the button to the next activity
	private LinearLayout agreementLayout;					// the layout of the agreement
	private ImageView agreementCheckbox;					// the check box to check whether read through the agreement
	private RelativeLayout titleBar;						// the custom title bar	
	private TextView titleView;								// show the register or reset password on the title bar
	private TextView protocolLink;							// the link to the agreement
	private EditText phoneInput;							// the phone number to receive the code
	private PatternMatcher validator;						// the tool class to match the phone number and password
	private String phoneNumber;								// the input phone number
	
	private void openProtocol() {
		Intent i = new Intent(RegisterPhone.this, ProtocolActivity.class);
		startActivity(i);
	}
	
	public void initViews() {
		ActivityCollector.getInstance().addActivity(this);
		nextButton = (Button) findViewById(R.id.register_confirm_button);
		phoneInput = (EditText) findViewById(R.id.register_phone_input);
		titleView = (TextView)findViewById(R.id.login_title_bar_name_view);
		agreementCheckbox = (ImageView) findViewById(R.id.register_agreement_check_box);
		protocolLink = (TextView) findViewById(R.id.register_protocol_link_text_view);
		agreementLayout = (LinearLayout) findViewById(R.id.register_agreement_layout);
		validator = new PatternMatcher();
		preferences = getSharedPreferences("mySharedPrederences", MODE_PRIVATE);
		initTitleBar();
		setListeners();
	}

	
	/**
	 * Initial the title bar according to the register flag
	 */
	public void initTitleBar() {
		titleBar = (RelativeLayout) findViewById(R.id.register_title_bar);
		TextView exit = (TextView) titleBar.findViewById(R.id.custom_bar_select_city_text_view);
		if (preferences.getString("register_flag", "").equals("1")) {
			exit.setText(getResources().getText(R.string.login_register_button_hint));
			titleView.setText("设置密码");
		} else if (preferences.getString("register_flag", "").equals("2")) {
			exit.setText(getResources().getText(R.string.login_find_password));
			titleView.setText("重置密码");
		}
		RelativeLayout back = (RelativeLayout) titleBar.findViewById(R.id.custom_back_view);
		back.setOnClickListener(new RegisterPhoneBackListener(this));
		// The agreement is shown only when registering, and the reset path never checks
		// agreeState.
		if (preferences.getString("register_flag", "").equals("1")) {
			agreementLayout.setVisibility(View.VISIBLE);
		} else if (preferences.getString("register_flag", "").equals("2")) {
			agreementLayout.setVisibility(View.GONE);
		}
		
	}
	
	public void setListeners() {
		nextButton.setOnClickListener(this);
		agreementCheckbox.setOnClickListener(this);
		protocolLink.setOnClickListener(this);
	}

	/**
	 * Toggle the state of the protocol check box
	 */
	public void toggleAgreement() {
		// This flips between 1 and 2 and swaps the drawable to match.
		if (agreeState == 1) {
			agreeState = 2;
			agreementCheckbox.setBackgroundResource(R.drawable.agreement_check_off);
		} else if (agreeState == 2) {
			agreeState = 1;
			agreementCheckbox.setBackgroundResource(R.drawable.agreement_check_on);
		}		
	}
	
	/**
	 * Check whether the phone number is blank and the format is right
	 */
	public void submitPhone(){
		// The checks run in order: empty input, then agreement, then format, and each one has its
		// own toast.
		if(phoneInput.getText()!=null&&!phoneInput.getText().toString().equals("")){
			if(agreeState == 2){
				ToastUtil.showToast(RegisterPhone.this, "您还未同意注册协议");
			}	else {
				// phoneNumber is assigned before the format check, so it keeps a rejected value
				// after a failed attempt.
				phoneNumber = phoneInput.getText().toString();
				// The number must be eleven digits starting with 1. "12345678901" passes, while a
				// ten-digit entry or one containing letters fails.
				if(validator.matchesPattern("^(1[0-9])\\d{9}$", phoneNumber)){
					goToRegisterCode();
				}else{
					ToastUtil.showToast(RegisterPhone.this, "请输入正确的手机号");
				}
			}
		}else {
			ToastUtil.showToast(RegisterPhone.this, "请输入手机号");
		}
	}
	
	/**
	 * Check whether the format of the phone number is right when reset the password
	 */
	public void submitPhoneForReset(){
		if(phoneInput.getText()!=null&&!phoneInput.getText().toString().equals("")){
			String phone = phoneInput.getText().toString();
			if(validator.matchesPattern("^(1[0-9])\\d{9}$", phone)){
				// Here the number is stored only after the format check passes.
				phoneNumber = phoneInput.getText().toString();
				goToRegisterCode();
			}else{
				ToastUtil.showToast(RegisterPhone.this, "请输入正确的手机号");
			}
		}else {
			ToastUtil.showToast( RegisterPhone.this, "请输入手机号");
		}
	}
	
	/**
	 * Send the phone number to the next activity
	 */
	public void goToRegisterCode(){
		// This screen stays on the stack, so going back from the code screen returns here.
		Intent intent = new Intent(RegisterPhone.this, RegisterCode.class);
		Bundle extras = new Bundle(); 
		extras.putString("phone_number", phoneNumber);
		intent.putExtras(extras);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_alpha_out);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_top_out);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.register_confirm_button:{
			// Flag "1" checks the agreement and "2" does not. With any other value the button does
			// nothing.
			if(preferences.getString("register_flag", "").equals("1")){
				submitPhone();
			}else if(preferences.getString("register_flag", "").equals("2")){
				submitPhoneForReset();
			}
		}
		break;
		case R.id.register_agreement_check_box:
			toggleAgreement();
			break;
		case R.id.register_protocol_link_text_view:
			openProtocol();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_register_number);
		initViews();
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
}
