/*
 * Validates the phone number and password, enforces one logged-in account per device and a
 * 30-minute lockout from a local LoginDao table, then posts the login request on a worker thread.
 * The result arrives through stationHandler. recordSuccessLogin or recordFailedLogin must then
 * update the counters, and they close the cursor and database that attemptLogin opened. Because of
 * this, cursor, loginDb, phone, errorNum and clientId are shared state between the attempt and its
 * callback. It also offers the chat-service login, the register and forgot-password screens, and a
 * back action that depends on how the screen was entered.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.database.LoginDao;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.DeleteEdittext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 用户登录activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private Button registerButton;
	private Button loginButton;
	private LinearLayout forgotLayout;
	
	private EditText phoneEdit;//手机号
	private DeleteEdittext passwordEdit;//登录密码编辑框
	String phone;
	private String password;
	
	/**
	 * Opened in attemptLogin and closed in recordFailedLogin, recordSuccessLogin or the lockout
	 * branch.
	 */
	private Cursor cursor;
	private LoginDao loginDb;
	
	private String loginFlag;//用于接收跳转过来此界面的flag
	private RelativeLayout backLayout;//退出按钮
	
	private SharedPreferences prefs;//因为要记录用户的某些信息，所以需要用到sharedPreferences
	SharedPreferences.Editor prefsEditor;
	
	//定义其它变量
	private String version;
	private String brand;
	private String model;
	String sn;
	String clientId;//推送服务的客户端ID
	private Map params;
	String chatPassword;
	String token;
	
	/**
	 * status, loginTime and errorNum hold the stored row for the current phone; if no row is read,
	 * they keep their earlier values.
	 */
	private int status;
	private long loginTime;
	int errorNum;
	
	//声明消息处理对象
	Handler clientIdHandler = new LoginClientIdHandler(this);
	JSONObject responseJson;
	/**
	 * Set true when a successful login found no usable push client ID.
	 */
	boolean clientIdMissing;//用于从推送服务获取ID
	MessageDialog progressDialog;
	MyApplication app;
	private Handler stationHandler = new LoginResultHandler(this);//登录网络请求结果回调

	
	/**
	 * 读取传递过来的登录标识符
	 */
	private void readLoginFlag() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null) {
			loginFlag = bundle.getString("login_flag");
		}
	}
	
	/**
	 * 使用环信聊天账号登录
	 */
	final void loginChat() {
		EMChatManager.getInstance().login(phone, chatPassword, new LoginChatCallback(this));
	}

	/**
	 * 验证手机号码
	 * @return 验证通过返回true
	 */
	private boolean isPhoneValid() {
		// Accepts exactly 11 digits starting with 1: "13812345678" matches, while "1381234567" (10
		// digits) and "23812345678" fail.
		Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");
        Matcher m = p.matcher(phone);
		return m.matches();
	}
	
	/**
	 * 验证密码
	 * @return 验证通过返回true
	 */
	private boolean isPasswordValid() {
		// At least six ASCII letters or digits: "abc123" passes, while "abc12" and "abc12!" fail.
		Pattern p = Pattern.compile("^[A-Za-z0-9]{6,}$");
        Matcher m = p.matcher(password);
		return m.matches();
	}

	public void initViews() {
		// 将此activity添加到列表中
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication) getApplication();
				
		registerButton = (Button) findViewById(R.id.forget_register_button);
		loginButton = (Button) findViewById(R.id.login_in_button);
		forgotLayout = (LinearLayout) findViewById(R.id.forgot_password_layout);
		phoneEdit = (EditText) findViewById(R.id.phone_number_etlogin);
		passwordEdit = (DeleteEdittext) findViewById(R.id.password_etlogin);
		backLayout = (RelativeLayout) findViewById(R.id.login_return_layout);
		
		setListeners();
		// Must precede restorePhone, which reads prefs set up in initDeviceInfo.
		initDeviceInfo();
		restorePhone();
		readLoginFlag();
	}	
	
	/**
	 * Keys are prefixed with the logged-in phone, as "<phone>_user_header" and "<phone>user_id";
	 * prefs must already be initialised.
	 */
	public void saveUserInfo(String header,String userId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AppUtils.getLoggedInPhone(this)+"_user_header", header);
		editor.putString(AppUtils.getLoggedInPhone(this)+"user_id",userId);
		editor.commit();
	}
	
	/**
	 * 初始化手机系统信息以及上次保存过的SharedPreferences
	 */
	public void initDeviceInfo() {
		prefs = getSharedPreferences("mySharedPrederences", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		version = android.os.Build.VERSION.RELEASE;//获取系统版本信息
		brand = android.os.Build.MANUFACTURER;//获取系统品牌
		model = android.os.Build.MODEL;//获取系统型号
		sn = AppUtils.getDeviceSn(this);//获取设备唯一标识
	}

	public void setListeners() {
		registerButton.setOnClickListener(this);
		forgotLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	/**
	 * 尝试利用手机号和密码登录
	 */
	public void attemptLogin() {
		phone = phoneEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if (phone==null || phone.equals("")) {//手机号不能为空
			ToastUtil.showToast(this,"请输入手机号");				
		}
		else {//手机号不能为空
			if (password==null || password.equals("")) {//密码不能为空
				ToastUtil.showToast(this,"请输入密码");
			}
			else {//密码不能为空
				if (!isPhoneValid()) {//验证手机号码是否合法，如果不合法的话，是不会向数据库发数据的。
					ToastUtil.showToast(this,"请输入正确的手机号");
				} else {// 手机号合法
					if (!isPasswordValid()) {//验证密码是否合法
						ToastUtil.showToast(this,"请输入正确密码");
					} else {//密码格式合法
						
						// The database opened here stays open while the request runs and is closed
						// by whichever record method handles the result.
						loginDb = new LoginDao(this);//初始化登录数据库
						loginDb.openDatabase();//打开数据库
						
						//程序强制要求用户同一时间只能登录一个用户，所以如果本地库中含有登录status值为1的手机号，则不允许登录其它手机号
						if(loginDb.findPhoneByStatus("1")==null) {
							cursor = loginDb.findLoginError(phone);
							// No stored error row means no lockout history, so the request goes
							// out with a zero error count.
							if(cursor.getCount()==0){//用户从未登录过，允许登录
								requestLogin();
								errorNum = 0;//此变量在recordSuccessLogin，recordFailedLogin方法中用于记录登录错误次数
							}else{//用户以前登录过，根据状态判断是否可以继续登录
								if(cursor.moveToFirst()){
									status = cursor.getInt(cursor.getColumnIndex("status"));//从本地数据库获取当前登录的状态标识
									loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));//从本地数据库获取此手机上次登录的时间
									errorNum = cursor.getInt(cursor.getColumnIndex("error_num"));//从本地数据库获取此手机本次验证时已经有多少次错误
								}
								// Locked at t and retried at t+20 minutes: 1,200,000 ms is not
								// above 1,800,000, so it is refused. At t+31 minutes, 1,860,000 ms
								// resets the row and logs in.
								if(status==1){//此用户需要在限定时间后方可进行新一轮的验证，在这之前将无法登录
									long timespan = System.currentTimeMillis()-loginTime;
									if(timespan>1800000){//如果大于1800000（30分钟）时间已经过期，允许登录
										loginDb.updateLoginError(phone,System.currentTimeMillis(), 0, 0);
										errorNum = 0;
										requestLogin();
									}else{//如果30分钟时间未过，不允许登录
										ToastUtil.showToast(this,"登录频率过快,请在半小时之后再次登录");
										// Closed here because no request follows to close them
										// later.
										cursor.close();
										loginDb.closeDatabase();
									}
								}else if(status==0){//状态标识0，允许登录
									// An unlocked row older than 30 minutes has its error count
									// reset; the request is sent either way. Any status other than
									// 0 or 1 sends nothing.
									long timespan = System.currentTimeMillis()-loginTime;
									if(timespan>1800000){//如果大于1800000，说明时间已经过期，将错误次数重置为0
										loginDb.updateLoginError(phone,System.currentTimeMillis(), 0, 0);
										errorNum = 0;
									}
									requestLogin();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 请求服务器登录
	 */
	public void requestLogin() {//提交登录信息到服务器，返回用户所在工位的网络地址
		// Read fresh for each request; an empty default means no push ID was saved.
		clientId = prefs.getString("client_id","");//从本地获取推送服务的客户端ID
		
		// Kept in a field so onDestroy can dismiss it if the response has not arrived.
		progressDialog = new MessageDialog(LoginActivity.this);
		progressDialog.show();//显示一个进度条，告知用户等待
		
		params = new HashMap();
		params.put("phone",phone);
		params.put("pass",password);
		params.put("station", "1");
		params.put("version", version);
		params.put("brand", brand);
		params.put("phonenum", model);
		params.put("sn", sn);
		params.put("clientid", clientId);
		// The server reply is delivered to stationHandler, which decides between
		// recordSuccessLogin and recordFailedLogin.
		new Thread(new TimedRequestTask("https://online.service.example/users/User/logingetstation", params, stationHandler)).start();
	}

	/**
	 * 用户错误次数需要记录时调用此方法
	 */
	public void recordFailedLogin() {
		// Relies on the cursor and database from attemptLogin. A first failure inserts one error.
		// Later failures add one, so errorNum 2 becomes 3, which stores status 1 and triggers the
		// 30-minute lock.
		if(cursor.getCount()==0){//如果从未登录过，插入登录信息
			loginDb.insertLoginError(phone, System.currentTimeMillis(), 1, 0);//首次登录失败，错误次数记为1
		}else{//如果登录过，需要记录登录错误次数，同时更新数据
			int num = errorNum+1;
			if(num>=3){//错误次数达到3次，设置锁定状态
				loginDb.updateLoginError(phone, System.currentTimeMillis(), num, 1);
			}
			else{//如果错误次数小于3，正常添加
				loginDb.updateLoginError(phone, System.currentTimeMillis(), num, 0);
			}
		}
		cursor.close();
		loginDb.closeDatabase();
	}

	/**
	 * 用户验证通过，登录数据库清零时调用此方法
	 */
	public void recordSuccessLogin() {
		// Resets the error row, then marks this phone with login status "1", the value
		// findPhoneByStatus checks to block other accounts.
		savePhone(); // 登陆成功时保存手机号
		errorNum = 0;
		if(cursor.getCount()==0){
			loginDb.insertLoginError(phone, System.currentTimeMillis(), 0, 0);
		}else{
			loginDb.updateLoginError(phone, System.currentTimeMillis(), 0, 0);
		}
		cursor.close();
		
		Cursor loginCursor = loginDb.findLoginByPhone(phone);// 记录登录情况
		long cur = System.currentTimeMillis();
		if (loginCursor == null || loginCursor.getCount() == 0) {
			loginDb.insertLogin(phone,"1", cur);
		} else {
			loginDb.updateLogin(phone, "1", cur);
		}
		loginCursor.close();
		
		loginDb.closeDatabase();
		
		// Also treats the literal text "null" as missing, then starts LoginPushRunnable on a new
		// thread.
		if(clientId==null || clientId.equals("null") || clientId.equals("")) {//如果从推送服务获取ID失败
			clientIdMissing = true;
			new Thread(new LoginPushRunnable(this)).start();
		}
		return;
	}

	/**
	 * 恢复已保存的手机号码
	 */
	public void restorePhone(){
		// Puts the cursor after the restored number so typing continues at the end.
		String savedPhone = prefs.getString("phone_number", "");
		if(savedPhone==null || savedPhone.equals("")){
			return;
		}else{
			phoneEdit.setText(savedPhone);
			phoneEdit.setSelection(savedPhone.length());
		}
		return;
	}
	
	/**
	 * 保存本次登录的手机号码
	 */
	public void savePhone(){
		prefsEditor.putString("phone_number", phone);
		prefsEditor.commit(); 
	}
	
	/**
	 * 注册按钮点击侦听器
	 */
	public void gotoRegister() {
		SharedPreferences.Editor editor = prefs.edit();
		// RegisterPhone serves both flows; "1" selects registration here and "2" selects password
		// recovery below.
		editor.putString("register_flag", "1");//在跳转前设置好SharedPreferences，确定是“注册”
		editor.commit();
		Intent intent = new Intent(LoginActivity.this,RegisterPhone.class);
		startActivity(intent);
 		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
	}	

	/**
	 * 忘记密码按钮点击侦听器
	 */
	public void gotoForgotPassword() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("register_flag", "2");
		editor.commit();
		Intent intent = new Intent(LoginActivity.this, RegisterPhone.class);
		startActivity(intent);
 		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
	}
	
	
	/**
	 * 由图片滑动界面进入登录界面时，直接finish，不进行任何处理；而如果是退出登录是点击的返回时，转向图片滑动界面
	 */
	@Override
	public void onBackPressed() {
		// "sliding_login" means the intro screens opened this page, so it simply finishes. Any
		// other entry is treated as after logout and opens MainActivity with the "exit" flag.
		if(loginFlag!=null && loginFlag.equals("sliding_login")){
			finish();
	 		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
		}else{
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("intent_flag", "exit");//exit是退出登录的标识符
			startActivity(intent);
			finish();
	 		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_return_layout:onBackPressed();break;
		case R.id.login_in_button:attemptLogin();break;
		case R.id.forget_register_button:gotoRegister();break;
		case R.id.forgot_password_layout:gotoForgotPassword();break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending login results so the handler does not act on a destroyed activity.
		stationHandler.removeCallbacksAndMessages(null);
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
