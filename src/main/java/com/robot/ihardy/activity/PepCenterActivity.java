/*
 * Shows and edits the logged-in user's profile: avatar, user name, real name, email, sex and a
 * masked phone number. On create it paints the avatar URL and profile JSON cached in shared
 * preferences, then requests fresh details on a background thread. When the stored token is empty
 * or "overdue", it fetches a token first and records in requestType which request started the
 * fetch. Background results come back through the handler objects built in the constructor. Edits
 * are validated in submitChanges and cached by commitEdits. An avatar change runs camera or
 * gallery, then crop, then upload.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.FileCleaner;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.PhotoPickPopup;
import com.robot.ihardy.ui.PhotoPickerPopup;
import com.robot.ihardy.ui.StoragePaths;
import com.robot.ihardy.ui.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PepCenterActivity extends Activity implements View.OnClickListener{
	/*控件变量*/
	private RelativeLayout backLayout,passwordLayout;
	private TextView phoneView;
	private EditText nameInput,emailInput,realNameInput;
	private Button saveButton;
	ImageView avatarView,sexIcon;
	/*拍照变量*/
	private File tempFile;
	File photoFile;
	private PhotoPickPopup imagePicker;
	/*数据持久化变量*/
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor ;
	private String pepInfoJson;
	/*参数拼接变量*/
	Map requestParams,updaterParamsMap,updateParams;//接口参数
	MyApplication app;
	/*用户信息变量*/
	String userName,realName,pepSex,userMail,sexCode = "0",headerUrl = "";
	/**
	 * Snapshots of the three input boxes, taken in submitChanges or onBackPressed; commitEdits
	 * copies them into the saved fields.
	 */
	private String phoneNumber,emailText ,realNameText ,userNameText ;
	/**
	 * userPhone is the logged-in phone, userToken the device serial and userState the session
	 * token; an empty or "overdue" userState means a token must be fetched before any request.
	 */
	String userPhone,userToken,userState,draftPhone,draftMail,draftName;
	//上传的头像路径及签名失败原因
	String picPath,status;
	/*图片加载变量*/
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	//加载对话框
	MessageDialog loadingDialog;
	@SuppressLint("HandlerLeak")
	Handler detailHandler ,headUploadHandler,updateHandler;
	@SuppressLint("HandlerLeak")
	private Handler sexHandler;
	final String networkTag = "network";
	final String abnormalTag = "abnormal";
	/**
	 * Set just before each token fetch: 1 when loading details, 2 when saving edits, 3 when
	 * uploading the avatar.
	 */
	int requestType =1;
	private Handler userInfoHandler;
	public PepCenterActivity()
	{
		//设置OSS的签名生成器
		com.obvivia.client.OssConfig.setSigner(new PepOssTokenProvider(this));
		//设置Endpoint，这里传的是杭州的外网endPoint
		com.obvivia.client.OssConfig.setEndpoint("oss-cn-hangzhou.aliyuncs.com");
		//配置Acl，这里指定允许所有用户读取该Object
		com.obvivia.client.OssConfig.setAclType(com.obvivia.client.model.AclType.PUBLIC_READ);
		// The handlers are built here, before onCreate, so they exist before any request started
		// from initViews can post back; each one holds this activity for its callbacks.
		userInfoHandler = new PepAvatarHandler(this);
		detailHandler = new PepUserInfoHandler(this);
		headUploadHandler = new PepHeadUploadHandler(this);
		sexHandler = new PepSexHandler(this);
		updateHandler = new PepEditHandler(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pepcenter);
		initViews();
	}
	/**
	 * Order matters: the views must be found before loadAvatar and loadUserInfo write into them,
	 * and loadAvatar sets prefs, which parsePepInfo reads during loadUserInfo.
	 */
	public void initViews()
	{
		requestParams = new HashMap();
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication) getApplication();
		backLayout = (RelativeLayout) findViewById(R.id.back);
		passwordLayout = (RelativeLayout) findViewById(R.id.editpass);
		avatarView = (ImageView) findViewById(R.id.user_icon);
		saveButton = (Button) findViewById(R.id.save);
		phoneView = (TextView) findViewById(R.id.user_phone);
		realNameInput = (EditText) findViewById(R.id.user_realname);
		nameInput = (EditText) findViewById(R.id.user_name);
		emailInput = (EditText) findViewById(R.id.user_mail);
		sexIcon = (ImageView) findViewById(R.id.pep_sex);
		/*获取持久化数据并显示*/
		loadAvatar();
		loadUserInfo();
		setListeners();
	}
	@SuppressWarnings("resource")
	@SuppressLint({ "SdCardPath", "NewApi" })
	public void saveAndUploadAvatar(Bitmap bitmap)
	{
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		photoFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+File.separator+"hadi"+File.separator+"hh.jpg");
		if (!photoFile.getParentFile().exists()) {
			photoFile.getParentFile().mkdir();
		}
		// Deleting and recreating the file makes the JPEG write start from an empty file.
		if (photoFile.exists()) {
			photoFile.delete();
		} 
		try {
			photoFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(photoFile.getPath());
			bitmap.compress(format, 100, stream);
			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		userPhone = AppUtils.getLoggedInPhone(this);
		userToken = AppUtils.getDeviceSn(this);
		userState = app.getToken();
		loadingDialog = new MessageDialog(PepCenterActivity.this);
		loadingDialog.show();
		// A fresh MessageDialog replaces the field each time, so only the latest dialog stays
		// reachable for dismissal.
		if(userState != null && !userState.equals("") && !userState.equals("overdue"))
			new Thread(new PepAvatarUploadTask(PepCenterActivity.this)).start();
		else
		{
			requestType =3;
			new Thread(new TokenFetchTask(userPhone,userToken,userInfoHandler)).start();
		}
	}
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 300x300 and returned as bitmap data
	 * in the result extras. It uses request code 3, which onActivityResult passes to
	 * saveAndUploadAvatar. A null uri does nothing.
	 */
	public void cropImage(Uri uri)
	{
		if (uri!=null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/");
			intent.putExtra("crop", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, 3);
		}
	}
	public void loadAvatar()
	{
		displayOptions = ImageOptionsFactory.buildOptions(100, R.drawable.user_icon, R.drawable.user_icon, R.drawable.user_icon);
		imageLoader = ImageLoader.getInstance();
		prefs = getSharedPreferences("mySharedPrederences",Context.MODE_PRIVATE);
		// The avatar URL is cached per user under "<phone>_user_header" and defaults to empty when
		// nothing is cached.
		headerUrl = prefs.getString(AppUtils.getLoggedInPhone(this)+"_user_header", "");
		imageLoader.displayImage(headerUrl, avatarView, displayOptions);
	}
	/**
	 * Reads the cached profile JSON for this phone into the fields. With no cache nothing changes.
	 * Because getString throws on a missing key, one absent key skips every step after it,
	 * including maskPhone.
	 */
	public void parsePepInfo()
	{
		pepInfoJson = prefs.getString(AppUtils.getLoggedInPhone(this)+"_pep_info", "");
		if(pepInfoJson != null && !pepInfoJson.equals(""))
		{//用户名,real_name,pep_sex,user_phone,user_mail
			try {
				JSONObject pepInfoJsonObj = new JSONObject(pepInfoJson);
				userName = pepInfoJsonObj.getString("user_name");
				realName = pepInfoJsonObj.getString("real_name");
				pepSex = pepInfoJsonObj.getString("pep_sex");
				sexCode = pepInfoJsonObj.getString("pep_sex");
				phoneNumber = pepInfoJsonObj.getString("user_phone");
				userMail = pepInfoJsonObj.getString("user_mail");
				// Any non-empty value other than "0" becomes "1": for example, "2" gives "1",
				// while "" or "0" gives "0".
				if(pepSex != null && !pepSex.equals("") && !pepSex.equals("0"))
				{
					pepSex = "1";
					sexCode = "1";
				}
				else
				{
					pepSex = "0";
					sexCode = "0";
				}
				if(userName != null)
				{
					// A user name that is an 11-digit number starting with 1, such as 13812345678,
					// is treated as no user name and shown empty.
					if(new PatternMatcher().matchesPattern("^(1[0-9])\\d{9}$",userName))
						userName = "";
				}
				maskPhone();//加*
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Keeps the first three and last four characters of the logged-in phone, for example
	 * 13812345678 → 138****5678, then refreshes the views. userPhone must be set beforehand and
	 * have at least 11 characters.
	 */
	public void maskPhone()
	{
		phoneNumber = userPhone.substring(0, 3) + "****" + userPhone.substring(7, 11);
		updateViews();
	}
	/**
	 * Sex "0" shows the male icon and anything else the female icon. The fields are then written
	 * into the views, and the cache is saved again, so the masked phone is what gets stored.
	 */
	public void updateViews()
	{
		if(pepSex.equals("0"))
			sexIcon.setBackgroundResource(R.drawable.male_icon);
		else
			sexIcon.setBackgroundResource(R.drawable.female_icon);
		phoneView.setText(phoneNumber);
		nameInput.setText(userName);
		emailInput.setText(userMail);
		realNameInput.setText(realName);
		savePepInfo();
	}
	public void setListeners()
	{
		saveButton.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		sexIcon.setOnClickListener(this);
		nameInput.setOnClickListener(this);
		realNameInput.setOnClickListener(this);
		emailInput.setOnClickListener(this);
	}
	/**
	 * The popup is kept in a field so onActivityResult can read the camera file from it and
	 * onDestroy can dismiss it.
	 */
	public void showAvatarPicker()
	{
		imagePicker = new PhotoPickPopup(this,findViewById(R.id.activity_main),this);
	}
	/**
	 * Checks in order: all three fields filled, something changed including sex, user name 4–12
	 * characters and not all digits, real name 2–12 characters, then email format. The first
	 * failure shows a toast and stops. Otherwise it sends the update, or fetches a token with
	 * requestType 2.
	 */
	public void submitChanges()
	{
		//为保证真正意思上的参数有效性，在这里比较值
		 userNameText = nameInput.getText().toString();
		 realNameText = realNameInput.getText().toString();
		 emailText = emailInput.getText().toString();
		if(userNameText == null || userNameText.equals(""))	
			ToastUtil.showToast(this, "请先输入用户名");
		else if(realNameText == null || realNameText.equals(""))
			ToastUtil.showToast(this, "请先输入真实姓名");
		else if(emailText == null || emailText.equals(""))
			ToastUtil.showToast(this, "请先输入邮箱地址");
		else if(userNameText.equals(userName) && emailText.equals(userMail) && realNameText.equals(realName) && this.sexCode.equals(pepSex))
			ToastUtil.showToast(this, "您未修改任何信息");
		else
		{
			if(userNameText.length() < 4 || userNameText.length() > 12)
			{
				ToastUtil.showToast(this, "请输入4-12位的用户名");
				return ;
			}
			// Rejects names made only of digits, such as "12345"; "a1234" passes.
			if(new PatternMatcher().matchesPattern("^[0-9]*$",userNameText))
			{
				ToastUtil.showToast(this, "用户名不能全是数字");
				return ;
			}
			if(realNameText.length() < 2 || realNameText.length() > 12)
			{
				ToastUtil.showToast(this, "请输入2-12位的真实姓名");
				return ;
			}
			if(!new PatternMatcher().matchesPattern("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*",emailText))
			{
				ToastUtil.showToast(this, "请输入正确的邮箱地址");
				return ;
			}
			String phone,deviceSn ;
			phone = AppUtils.getLoggedInPhone(this);
			deviceSn = AppUtils.getDeviceSn(this);
			loadingDialog = new MessageDialog(PepCenterActivity.this);
			loadingDialog.show();
			updateParams = new HashMap();
			updateParams.put("user_name", userNameText);
			// The sex sent is sexCode, the value picked in the sex popup, not the saved pepSex.
			updateParams.put("sex", sexCode);
			updateParams.put("real_name", realNameText);
			updateParams.put("email", emailText);
			// userState is not re-read here; it holds the value taken in loadUserInfo or
			// saveAndUploadAvatar.
			if(userState != null && !userState.equals("") && !userState.equals("overdue"))
				new Thread(new TimedPayTask("https://online.service.example/users/Userdetail/userupdate",updateParams, phone, deviceSn, userState, updateHandler)).start();
			else
			{
				requestType =2;
				new Thread(new TokenFetchTask(phone, deviceSn , userInfoHandler)).start();
			}
		}
	}
	public void openPasswordPage()
	{
		startActivity(new Intent(PepCenterActivity.this, UpdatePassword.class));
		overridePendingTransition(R.anim.activity_half_in, R.anim.activity_half_out);
	}
	public void showSexPicker()
	{
		// The popup receives the current sexCode and reports the new choice through sexHandler.
		new PhotoPickerPopup(this,findViewById(R.id.activity_main),sexCode,sexHandler);
	}
	/**
	 * Copies the snapshots taken in submitChanges into the saved fields and caches them, so later
	 * change checks compare against the new values. It must run after submitChanges has filled the
	 * *Text fields.
	 */
	public void commitEdits()
	{
		userName = userNameText;
		realName = realNameText;
		userMail = emailText;
		pepSex = sexCode;
		savePepInfo();
	}
	@Override
	public void onBackPressed() 
	{
		 // Any difference between the inputs and the saved values asks for confirmation before
		 // leaving. If any saved value is still null, for example because there was no cached
		 // profile, the page closes without asking.
		 userNameText = nameInput.getText().toString();
		 realNameText = realNameInput.getText().toString();
		 emailText = emailInput.getText().toString();
		if(realName != null && realNameText != null && userMail != null && emailText != null && pepSex != null && sexCode != null && userNameText != null && userName != null)
		{
			if(!realName.equals(realNameText) || !userMail.equals(emailText) || !pepSex.equals(sexCode) || !userName.equals(userNameText))
				showExitConfirm();
			else
				exitPage();
		}
		else
			exitPage();
	}
	public void showExitConfirm()
	{
		new AlertDialog.Builder(this).setTitle("确认返回吗?您修改的信息将不会被保存") .setPositiveButton("确认", new PepLogoutDialogListener(this)).setNegativeButton("取消",new NoOpDialogListener(this)).show();
	}
	final void saveHeader()
	{
		// Uses the same per-phone key that loadAvatar reads.
		prefsEditor = prefs.edit();
		prefsEditor.putString(AppUtils.getLoggedInPhone(this)+"_user_header",headerUrl);
		prefsEditor.commit();
	}
	public void exitPage()
	{
		// Empties the photo directory before finishing; onActivityResult's camera fallback reads
		// that same directory.
		FileCleaner cleaner = new FileCleaner();
		cleaner.deleteRecursive(new File(StoragePaths.PHOTO_DIR));//先移除当前已有的图片
		finish();
		overridePendingTransition(R.anim.activity_close, R.anim.activity_full_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		 
	        // Only RESULT_OK is handled. Codes 1 (camera) and 2 (gallery) both lead to cropImage,
	        // and code 3 is the crop result.
	        if (resultCode == RESULT_OK)
	        {  
	        	if(requestCode == 1)
	        	{//相机仅将临时文件目录下图片载入
	        		// Prefers the file the picker recorded; otherwise it takes the last entry
	        		// listFiles returns, whose order is not defined. tempFile keeps its earlier
	        		// value if nothing is found.
	        		if(imagePicker != null && imagePicker.getPhotoFile() != null)
	        			tempFile = imagePicker.getPhotoFile();
	        		else
	        		{
	        			File photoDir = new File(StoragePaths.PHOTO_DIR);
	 	    			if (photoDir.isDirectory())
	 	    			{ 
	 	    				File[] photos = photoDir.listFiles();
	 	    				if(photos.length>0)
	 	    					tempFile =  photos[photos.length - 1];
	 	    			}
	        		}
	        		if(tempFile != null)
	        			cropImage(Uri.fromFile(tempFile));
	        	}
	        	else if(requestCode == 2)
	        	{//相册显示
	        		if (data != null) 
	                {
	        			Uri sourceUri = data.getData();
	        			if(sourceUri != null)
	                		cropImage(sourceUri);
	                }  
	        	}
	        	else if(requestCode == 3)
	        	{
	        		if(data != null)
	            	{
	            		Bundle extras = data.getExtras();
	                    if(extras != null)
	                    {
	                        // The bitmap arrives under "data" because cropImage set return-data.
	                        Bitmap avatar = extras.getParcelable("data");
	                        saveAndUploadAvatar(avatar);
	                    }
	            	}
	        	}
	        }  
		
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.user_icon:
				showAvatarPicker();
				break;
			case R.id.editpass:
				openPasswordPage();
				break;
			case R.id.back:
				onBackPressed();
				break;
			case R.id.save:
				submitChanges();
				break;
			case R.id.pep_sex:
				showSexPicker();
				break;
			case R.id.user_name:
				// The text fields become focusable with a visible cursor only once they are
				// tapped.
				nameInput.setFocusable(true);  
				nameInput.setCursorVisible(true);
				break;
			case R.id.user_realname:
				realNameInput.setFocusable(true);  
				realNameInput.setCursorVisible(true);
				break;
			case R.id.user_mail:
				emailInput.setFocusable(true);  
				emailInput.setCursorVisible(true);
				break;
		}
		
	}
	@Override
	protected void onDestroy() 
	{
		// loadingDialog is always set by loadUserInfo during onCreate, so it is non-null here.
		loadingDialog.dismiss();
		// Pending messages are removed so no queued result runs against the destroyed activity.
		detailHandler.removeCallbacksAndMessages(null);
		sexHandler.removeCallbacksAndMessages(null);
		headUploadHandler.removeCallbacksAndMessages(null);
		updateHandler.removeCallbacksAndMessages(null);
		if(imagePicker != null && imagePicker.isShowing())
			imagePicker.dismiss();
		super.onDestroy();
	}
	/**
	 * Shows the loading dialog, reads phone, device serial and token, and paints the cache through
	 * parsePepInfo. It then requests fresh details, or a token first with requestType 1.
	 */
	private void loadUserInfo()
	{
		loadingDialog = new MessageDialog(PepCenterActivity.this);
		loadingDialog.show();
		userPhone = AppUtils.getLoggedInPhone(this);
		userToken = AppUtils.getDeviceSn(this);
		userState = app.getToken();
		parsePepInfo();
		if(userState != null && !userState.equals("") && !userState.equals("overdue"))
			new Thread(new TimedPayTask("https://online.service.example/users/Userdetail/index",requestParams, userPhone, userToken, userState, detailHandler)).start();
		else
		{
			requestType =1;
			new Thread(new TokenFetchTask(userPhone,userToken,userInfoHandler)).start();
		}
	}
	private void savePepInfo()
	{
		// The string is built by hand with unquoted keys and each value passed through
		// JSONObject.quote, which turns null into an empty string. The org.json parser accepts
		// unquoted keys, so parsePepInfo can read it back.
		String pepInfo = "{user_name:"+JSONObject.quote(userName)+",user_phone:"+JSONObject.quote(phoneNumber)+",pep_sex:"+JSONObject.quote(pepSex)+",user_mail:"+JSONObject.quote(userMail)+",real_name:"+JSONObject.quote(realName)+"}";
		prefsEditor = prefs.edit();
		prefsEditor.putString(AppUtils.getLoggedInPhone(this)+"_pep_info",pepInfo );
		prefsEditor.commit();
	}
	final void sendHeaderUpdate()
	{
		// An action-only broadcast with no extras.
		Intent intent = new Intent("update_header");
		sendBroadcast(intent);
	}

}
