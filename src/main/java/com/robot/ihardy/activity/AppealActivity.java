/*
 * Lets the user file a complaint about an order, with text and optional photos. On creation it
 * reads the order id from the intent and requests the complaint detail, fetching a token first if
 * the cached one is null, empty or "overdue". It also builds a grid whose first tile is an add
 * icon. saveBitmap writes each photo to StoragePaths.PHOTO_DIR and records it in three parallel
 * lists, plus a bitmap list offset by one for the add tile. Submitting checks the text length,
 * uploads any photos on a worker thread, joins their server names with ";" and posts the
 * complaint, with responses going to the Handler fields.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.AppealPicAdapter;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.FileCleaner;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.StoragePaths;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.MyEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申诉 
 *
 */

public class AppealActivity extends Activity implements View.OnClickListener {

	/**
	 * Set from the edit text in checkAndSubmit and read back by submitComplaint as the "comment"
	 * parameter, so checkAndSubmit must run first.
	 */
	private String complaintComment;
	static String NETWORK_TAG = "network";
	static String ABNORMAL_TAG = "abnormal";
	private String userId = "35";
	MyApplication app;
	/**
	 * Marks which step started a token fetch: loadOrderDetail sets 1, checkAndSubmit sets 2 before
	 * an image upload, and submitComplaint sets 3.
	 */
	int requestType = 0x01;
	String orderState;
	int pendingUploadCount;
	/**
	 * Compared with imageNameList.size() in onAllImagesUploaded; the complaint is only sent once
	 * the two are equal.
	 */
	int uploadedCount;
	Map complaintParams;
	Map complaintDetailParams;
	String deviceId;
	String deviceName;
	String accountToken;
	ImageLoader imageLoader;
	AppealImageAdapter gridAdapter;
	private File cameraFile;
	/**
	 * Local file paths of saved photos; index i lines up with imageNameList and imageFileList, and
	 * with bitmapList at i+1.
	 */
	private ArrayList imagePathStrings;
	private SharedPreferences preferences;
	LinearLayout imageLayout;
	TextView titleText;
	TextView hintText;
	TextView statusText;
	private MyEditText commentEdit;
	LinearLayout photoLayout;
	Button submitButton;
	private LinearLayout replyLayout;
	private TextView replyText;
	private GridView imageGridView;
	/**
	 * Grid bitmaps; index 0 holds the add icon placed by initPhotoGrid, so photo i sits at i+1.
	 */
	List bitmapList;
	List<File> imageFileList;
	ArrayList<String> imageNameList;
	private String picturesParam;
	int screenWidth;
	int screenHeight;
	private Uri cameraUri;
	private String orderId;
	GridView photoGrid;
	ArrayList imagePathList;
	MessageDialog loadingDialog;
	MessageDialog uploadDialog;
	private RelativeLayout rootLayout;
	AppealPicAdapter imageGridAdapter;

	/**
	 * Configures the shared static upload client before any lifecycle call: a signer built around
	 * this activity, the storage endpoint and public-read access for uploaded objects. Because
	 * these settings are static, each new instance replaces the previous signer.
	 */
	public AppealActivity(){
		com.obvivia.client.OssConfig.setSigner(new AppealUploadSigner(this));
		com.obvivia.client.OssConfig.setEndpoint("oss-cn-hangzhou.aliyuncs.com");
		com.obvivia.client.OssConfig.setAclType(com.obvivia.client.model.AclType.PUBLIC_READ);
	}

	/**
	 * Each handler gets this activity: detailHandler is passed to the detail request,
	 * submitHandler to every token fetch, replyHandler to the complaint request, and removeHandler
	 * receives 0x02 from removeImage.
	 */
	Handler detailHandler = new AppealDetailHandler(
			AppealActivity.this);
	private Handler submitHandler = new AppealHandler(
			AppealActivity.this);
	Handler replyHandler = new AppealResultHandler(
			AppealActivity.this);
	Handler removeHandler = new AppealRefreshHandler(
			AppealActivity.this);

	/**
	 * Drops one photo from all four lists at the same index, using removePosition+1 in bitmapList
	 * to skip the add tile; removing photo 0 removes bitmap 1. Any view update is left to
	 * removeHandler via message 0x02.
	 */
	void removeImage(int removePosition){
		bitmapList.remove(removePosition+1);
		imageNameList.remove(removePosition);
		imageFileList.remove(removePosition);
		imagePathStrings.remove(removePosition);
		removeHandler.sendEmptyMessage(0x02);
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 under a millisecond-timestamp name, then records it.
	 * The server name is built separately as "user" + userId + "_" + a compact timestamp + ".png",
	 * so with userId "12" it starts "user12_". If writing throws, the stack trace is printed and
	 * the entry is still added to the lists.
	 */
	void saveBitmap(Bitmap bitmap){
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		File folder = new File(StoragePaths.PHOTO_DIR);
		// mkdir creates only the last folder of PHOTO_DIR, so its parent must already exist.
		if (!folder.exists()){
			folder.mkdir();
		}
		String imageName = StoragePaths.PHOTO_DIR+String.valueOf(System.currentTimeMillis())+".jpg";
		File imageFile = new File(imageName);
		FileOutputStream fileOutputStream;
		try {
			fileOutputStream = new FileOutputStream(imageFile.getPath());
			bitmap.compress(format,80, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

		} catch(FileNotFoundException e){
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		}
		String fileNameOnServer = "user"+ userId + "_" + AppUtils.formatCompactTimestamp(System.currentTimeMillis())+".png";
		imageNameList.add(fileNameOnServer);
		imageFileList.add(imageFile);
		imagePathStrings.add(imageName);
	}

	/**
	 * Decoding runs on a new thread through ImageDecodeTask, keeping it off the UI thread.
	 */
	private void uploadPicture(String imagePath){
		new Thread(new ImageDecodeTask(this,imagePath)).start();
	}

	/**
	 * Shows only the first element's reply_brief and reveals the reply area. An empty array leaves
	 * it hidden, and a missing key throws before setText, so nothing changes.
	 */
	void showReply(JSONArray jsonArray){
		if (jsonArray.length()>0){
			try {
				JSONObject replyObject = jsonArray.getJSONObject(0);
				String replyBrief = replyObject.getString("reply_brief");
				replyText.setText(replyBrief);
				replyLayout.setVisibility(View.VISIBLE);
			} catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * pic is the ";"-joined names, or "" with no images; count is the number of picked images. A
	 * token that is null, empty or "overdue" starts a token fetch reporting to submitHandler
	 * instead of the request; otherwise the request reports to replyHandler.
	 */
	private void submitComplaint(String pictures){
		complaintParams = new HashMap();
		complaintParams.put("pic", pictures);
		complaintParams.put("count", "" + imageNameList.size());
		complaintParams.put("id", orderId);
		complaintParams.put("comment", complaintComment);
		if (accountToken == null || accountToken.equals("") || accountToken.equals("overdue")){
			requestType = 0x03;
			new Thread(new TokenFetchTask(deviceId,deviceName,submitHandler)).start();
		} else {
			new Thread(new TimedPayTask("https://api.example/users/Userandtec/complaint",
					complaintParams, deviceId, deviceName, accountToken, replyHandler))
					.start();
		}
	}

	/**
	 * Registers with ActivityCollector and finds the views. It builds the photo grid before
	 * loadOrderDetail starts its request and binds click listeners last.
	 */
	private void initViews(){
		ActivityCollector.getInstance().addActivity(this);
		app = (MyApplication)getApplication();
		rootLayout = (RelativeLayout)findViewById(R.id.rl_complaint_root);
		photoLayout = (LinearLayout)findViewById(R.id.ll_complaint_photo);
		imageLayout = (LinearLayout)findViewById(R.id.ll_complaint_images);
		replyLayout = (LinearLayout)findViewById(R.id.ll_complaint_reply);
		replyText = (TextView)findViewById(R.id.tv_complaint_reply);
		submitButton = (Button)findViewById(R.id.btn_complaint_submit);
		titleText = (TextView)findViewById(R.id.tv_complaint_title);
		statusText = (TextView)findViewById(R.id.tv_complaint_status);
		hintText = (TextView)findViewById(R.id.tv_complaint_hint);
		commentEdit = (MyEditText)findViewById(R.id.et_complaint_comment);
		photoGrid = (GridView)findViewById(R.id.gv_complaint_photo);
		screenWidth = AppUtils.getScreenWidth(this);
		screenHeight = AppUtils.getScreenHeight(this);
		imageLoader = ImageLoader.getInstance();
		initPhotoGrid();
		// loadOrderDetail reads app.getToken(), so app must be assigned above first.
		loadOrderDetail();
		bindListeners();
	}

	private void loadOrderDetail() {
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null){
			orderId = bundle.getString("order_id");
		}
		// userId starts as "35", but here it is replaced by the user id stored at login, or "" if none is
		// stored.
		preferences = getSharedPreferences("mySharedPrederences", MODE_PRIVATE);
		userId = preferences.getString(AppUtils.getLoggedInPhone(this)+"user_id","");
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		deviceId = AppUtils.getLoggedInPhone(this);
		deviceName = AppUtils.getDeviceSn(this);
		accountToken = app.getToken();
		complaintDetailParams = new HashMap();
		complaintDetailParams.put("id",orderId);
		if (accountToken == null || accountToken.equals("") || accountToken.equals("overdue")){
			requestType = 1;
			new Thread(new TokenFetchTask(deviceId,deviceName,submitHandler)).start();
		} else {
			new Thread(new TimedPayTask("https://api.example/users/Userandtec/complaintdetail",complaintDetailParams,deviceId,deviceName,accountToken,detailHandler)).start();
		}
	}

	/**
	 * Creates the four empty lists and seeds bitmapList with the add icon, so the grid starts with
	 * one tile; item clicks go to AppealItemClickListener.
	 */
	private void initPhotoGrid(){
		imageNameList = new ArrayList();
		imageFileList = new ArrayList();
		imagePathStrings = new ArrayList();
		imageGridView = (GridView)findViewById(R.id.gv_complaint_images);
		bitmapList = new ArrayList();
		Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_complaint_add);
		bitmapList.add(addBitmap);
		gridAdapter = new AppealImageAdapter(this,bitmapList);
		imageGridView.setAdapter(gridAdapter);
		imageGridView.setOnItemClickListener(new AppealItemClickListener(this));
	}

	/**
	 * Needs mounted external storage; otherwise it only shows a toast. The camera writes straight
	 * to cameraFile through EXTRA_OUTPUT, and request code 1 is the one onActivityResult handles.
	 */
	final void openCamera() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File folder = new File(StoragePaths.PHOTO_DIR);
			if (!folder.exists()){
				folder.mkdir();
			}
			cameraFile = new File(StoragePaths.PHOTO_DIR+String.valueOf(System.currentTimeMillis())+".jpg");
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraUri = Uri.fromFile(cameraFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
			startActivityForResult(cameraIntent,1);
		} else {
			ToastUtil.showToast(this,"检测到手机没有存储卡！请插入手机存储卡再开启本应用");
		}
	}

	private void bindListeners(){
		submitButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
	}

	/**
	 * Accepts 5 to 100 characters inclusive: 4 characters shows the too-short toast and 101 the
	 * too-long one. With no photos the complaint is sent at once with an empty pic. With photos,
	 * UploadTask uploads them first when the token is usable; otherwise a token fetch runs with
	 * requestType 2.
	 */
	private void checkAndSubmit(){
		complaintComment = commentEdit.getText().toString();
		if (complaintComment!=null && !complaintComment.equals("") && complaintComment.length()>=5){
			if (complaintComment.length()>100){
				ToastUtil.showToast(this,"申诉内容不能超过100个字");
			} else {
				if (imageNameList.size() == 0){
					loadingDialog = new MessageDialog(this);
					loadingDialog.show();
					picturesParam = "";
					submitComplaint(picturesParam);
				} else {
					loadingDialog = new MessageDialog(this);
					loadingDialog.show();
					if (accountToken != null && !accountToken.equals("")
							&& !accountToken.equals("overdue")){
						new Thread(new UploadTask(this)).start();
					} else {
						requestType = 2;
						new Thread(new TokenFetchTask(deviceId,deviceName,submitHandler)).start();
					}
				}
			}
		} else {
			ToastUtil.showToast(this,"申诉内容不能少于5个字");
		}
	}

	/**
	 * Does nothing until uploadedCount equals the number of picked images. Then it joins the
	 * server names with ";" and no trailing separator, so "a.png" and "b.png" give "a.png;b.png",
	 * and submits.
	 */
	final void onAllImagesUploaded(){
		if (uploadedCount == imageNameList.size()){
			picturesParam = "";
			for (int i=0;i<imageNameList.size();i++){
				String imageName = (String)imageNameList.get(i);
				picturesParam = picturesParam+imageName;
				if (i!=(imageNameList.size()-1)){
					picturesParam = picturesParam+";";
				}
			}
			submitComplaint(picturesParam);
		}
	}

	/**
	 * Frees every bitmap not yet recycled, including the add icon at index 0; the list entries
	 * stay, so the grid must not draw them afterwards.
	 */
	final void recycleBitmaps(){
		if (bitmapList!=null && bitmapList.size()>0){
			for (int i=0;i<bitmapList.size();i++){
				Bitmap bitmap = (Bitmap)bitmapList.get(i);
				if (!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * With photos picked it asks for confirmation through a dialog. With none it deletes PHOTO_DIR
	 * recursively and closes with a slide-right animation.
	 */
	private void confirmExit(){
		if (imageNameList!=null && imageNameList.size()>0){
			new AlertDialog.Builder(this).setMessage("确定返回吗?你所记录的信息将不会保存")
					.setPositiveButton("确定",new ExitDialogListener(this)).
					setNegativeButton("取消",new NoOpDialogListener(this)).show();
		} else {
			FileCleaner cleaner = new FileCleaner();
			File file = new File(StoragePaths.PHOTO_DIR);
			cleaner.deleteRecursive(file);
			this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}

	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Any loading dialog still open is closed first, whatever the result.
		if (loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if (resultCode == RESULT_OK){
			if (requestCode == 1){
				uploadDialog = new MessageDialog(this);
				uploadDialog.show();
				// Without cameraUri the photo is taken from the last entry listFiles returns for
				// PHOTO_DIR; an empty or missing folder closes the dialog and shows a toast.
				if (cameraUri == null){
					File directory = new File(StoragePaths.PHOTO_DIR);
					if (directory.isDirectory()){
						File[] images = directory.listFiles();
						if (images.length>0){
							File latestImage = images[images.length-1];
							uploadPicture(latestImage.getPath());
						} else {
							uploadDialog.dismiss();
							ToastUtil.showToast(this,"未获取到照片");
						}
					} else {
						uploadDialog.dismiss();
						ToastUtil.showToast(this,"未获取到照片");
					}
				} else {
					String imagePath = cameraUri.getPath();
					if (imagePath!=null && !imagePath.equals("")){
						uploadPicture(imagePath);
					}
				}
			}
		}
		super.onActivityResult(requestCode,resultCode,data);
	}

	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_complaint_submit:
				checkAndSubmit();
				break;
			// A tap on the root layout is treated like Back and goes through confirmExit.
			case R.id.rl_complaint_root:
				confirmExit();
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		initViews();
	}

	@Override
	protected void onDestroy(){
		// Dismissing here keeps an open loading dialog from outliving the window.
		if (loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Back calls confirmExit and is consumed there, so the page stays until the user confirms.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode,keyEvent);
	}
}
