/*
 * Technician detail screen. loadData reads the technician id, caller flag, raw info and distance
 * from the intent extras and posts the id to the detail endpoint on a background thread. The
 * handlers call back into the bind methods, showFavorButton and handleRequestError. Taps can dial
 * the technician, show the full address, open ratings, toggle the favorite, or store the raw info
 * and open the appointment screen; ratings and appointments send users who are not signed in to
 * login first. favorState is compared with originalFavor when closePage runs.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descrip 技师详情界面
 */
public class TecdetailActivity extends BaseActivity implements OnClickListener {
	
	private TextView nameText, phoneText, addressText, sloganText,
	    hoursText, viewRatingsText, reviewCountText, scoreText,
	    distanceText, firstCommentName, firstCommentDate,
	    firstCommentContent, secondCommentName, secondCommentDate,
	    secondCommentContent, serviceCountText, ageText;
	private ImageView avatarImage;
	ImageView firstAvatar, secondAvatar, favorIcon;
	private RatingBar scoreBar, firstCommentRating, secondCommentRating;
	private RelativeLayout backLayout, phoneLayout, headerLayout, favorLayout;
	LinearLayout firstCommentLayout, secondCommentLayout, sectionLayout;
	Button appointButton;
	/**
	 * fullAddress starts empty and bindTecInfo appends to it; tapping the address shows it in a
	 * toast.
	 */
	private String tecId, distance, source, fullAddress = "", tecInfo;
	MyApplication app;
	String loginToken, userId, accessToken;
	/**
	 * Holds "-1" or "1", the change that toggleFavor sends as the plus parameter.
	 */
	private String favorDelta;
	private Map params;
	Map favorParams;
	MessageDialog loadingDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	ScrollView contentScroll;
	private AppointmentStore appointManager;
	/**
	 * A value of 1 means favorited; it is set from the detail response and compared with
	 * originalFavor when the screen closes.
	 */
	int favorState;
	private int originalFavor;
	/**
	 * Receives the token-fetch result when toggleFavor runs without a cached access token.
	 */
	private Handler loginRequiredHandler = new TecdetailFavoriteAddHandler(this);
	private Handler detailHandler = new TecdetailDetailHandler(this);
	Handler favorResultHandler = new TecdetailCollectHandler(this);
	
	private void initViews() {
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);
		appointManager = new AppointmentStore(this);
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header_layout);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back_tecdetail);
		contentScroll = (ScrollView) findViewById(R.id.sc_tec_datail_content);
		nameText = (TextView) findViewById(R.id.tv_name);
		sloganText = (TextView) findViewById(R.id.tv_tec_intro);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_tec_phone);
		phoneText = (TextView) findViewById(R.id.tv_tec_phone);
		addressText = (TextView) findViewById(R.id.tv_tec_address);
		hoursText = (TextView) findViewById(R.id.tv_tec_hours);
		reviewCountText = (TextView) findViewById(R.id.tv_text_view_ratings);
		distanceText = (TextView) findViewById(R.id.distance);
		avatarImage = (ImageView) findViewById(R.id.thumbnail);
		scoreBar = (RatingBar) findViewById(R.id.ratingBar);
		viewRatingsText = (TextView) findViewById(R.id.tv_view_all_ratings);
		favorIcon = (ImageView) findViewById(R.id.iv_favorite_icon);
		favorLayout = (RelativeLayout) findViewById(R.id.rl_collect_tecdetail);
		sectionLayout = (LinearLayout) findViewById(R.id.ll_ratings_section);
		appointButton = (Button) findViewById(R.id.appointment);
		firstCommentLayout = (LinearLayout) findViewById(R.id.rl_first_comment);
		firstCommentName = (TextView) firstCommentLayout.findViewById(R.id.customer_name);
		firstCommentDate = (TextView) firstCommentLayout.findViewById(R.id.customer_rating_time);
		firstAvatar = (ImageView) firstCommentLayout.findViewById(R.id.customer_header_icon);
		firstCommentContent = (TextView) firstCommentLayout.findViewById(R.id.customer_rating_content);
		firstCommentRating = (RatingBar) firstCommentLayout.findViewById(R.id.customer_rating_bar);
		secondCommentLayout = (LinearLayout) findViewById(R.id.rl_second_comment);
		secondCommentName = (TextView) secondCommentLayout.findViewById(R.id.customer_name);
		secondCommentDate = (TextView) secondCommentLayout.findViewById(R.id.customer_rating_time);
		secondAvatar = (ImageView) secondCommentLayout.findViewById(R.id.customer_header_icon);
		secondCommentContent = (TextView) secondCommentLayout.findViewById(R.id.customer_rating_content);
		secondCommentRating = (RatingBar) secondCommentLayout.findViewById(R.id.customer_rating_bar);
		serviceCountText = (TextView) findViewById(R.id.tv_service_count);
		ageText = (TextView) findViewById(R.id.tv_age);
		imageLoader = ImageLoader.getInstance();
		// ImageOptionsFactory builds the avatar display options, with img_empty used for all three
		// drawables.
		displayOptions = ImageOptionsFactory.buildOptions
				(120, R.drawable.img_empty, R.drawable.img_empty, R.drawable.img_empty);
		// loadData runs before bindListeners, so the request is already running when taps are
		// enabled.
		loadData();
		bindListeners();
	}
	
	void bindTecInfo(JSONObject jsonObj) {
		try {
			favorState = jsonObj.getInt("favor");
			// Both fields start from the same server value, so closePage sees a difference only
			// once favorState is changed afterwards.
			originalFavor = jsonObj.getInt("favor");
			String name = jsonObj.getString("real_name");
			if(name == null || name.equals("") || name.equals("null")){
				nameText.setText("无名技师");
			}else{
				nameText.setText(name);
			}
			String phone = jsonObj.getString("mobile_phone");
			phoneText.setText(phone);
			String address = jsonObj.getString("address");
			// The first space-separated piece is dropped and the rest are joined with no spaces,
			// so "A B C" becomes "BC"; an address with no space leaves fullAddress unchanged.
			String[] splitPieces = address.split(" ");
			for(int i=1; i<splitPieces.length; i++){
				fullAddress += splitPieces[i];
			}
			addressText.setText(fullAddress);
			String introText = jsonObj.getString("slogan");
			sloganText.setText(introText);
			//目前的店员工作时间设定都是统一的
			hoursText.setText("8:00(开始)~22:00(结束)");
			String totalCount = jsonObj.getString("totalnumber");
			// y_discrepancy plus one is shown as years of service, so a value of 2 shows as 3.
			int age = jsonObj.getInt("y_discrepancy") + 1;
			if(totalCount.equals("") || totalCount.equals("null")){
				reviewCountText.setText("用户评价(0)条");
			}else{
				reviewCountText.setText("用户评价(" + totalCount + ")条");
			}
			// Unlike the review count, this line prints totalCount as it is, including an empty or
			// "null" value.
			serviceCountText.setText("服务\n" + totalCount + "次");
			ageText.setText("工龄\n" + age + "年");
			// distance is in kilometres: 0.05 becomes 50 m and shows "<100m", 0.456 shows as 456m
			// after rounding, and 2.3 is formatted as km by AppUtils.formatDecimal. A null or
			// non-numeric distance makes parseFloat throw, and the JSONException catch does not
			// cover that.
			float disLength = Float.parseFloat(distance);
			if(disLength < 1){
				float distanceMeter = disLength * 1000;
				if(distanceMeter < 100){
					distanceText.setText("距离\n<100m");
				}else{
					distanceText.setText("距离\n" + Math.round(distanceMeter) + "m");
				}
			}else{
				distanceText.setText("距离\n"+AppUtils.formatDecimal(distance)+"km");
			}
			String headerUrl = jsonObj.getString("header_forphone");
			imageLoader.displayImage(headerUrl, avatarImage, displayOptions);
			String scoreSum = jsonObj.getString("score");
			// The star rating is the score sum divided by the review count, so 45 over 10 gives
			// 4.5; a zero, empty or "null" value in either one falls back to 0, so no division by
			// zero happens.
			if(scoreSum.equals("null") || scoreSum.equals("") || scoreSum.equals("0")
					|| totalCount.equals("") || totalCount.equals("null") ||totalCount.equals("0")){
				scoreBar.setRating(0);
			}else{
				float score = Float.parseFloat(scoreSum)/Float.parseFloat(totalCount);
				scoreBar.setRating(score);
			}
		} catch (JSONException e) {
			// A missing or mistyped key stops binding at that field, and fields bound before it
			// keep their values.
			e.printStackTrace();
		}
	}
	
	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			tecId = bundle.getString("tec_id");
			source = bundle.getString("intent_flag");
			tecInfo = bundle.getString("tec_info");
			distance = bundle.getString("tec_dis");
		}
		loginToken = AppUtils.getLoggedInPhone(this);
		userId = AppUtils.getDeviceSn(this);
		accessToken = app.getToken();
		params = new HashMap();
		// The request sends only the technician id; tecId stays null when the intent had no
		// extras.
		params.put("id", tecId);
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		String endPoint = "https://online.service.example/users/Userandtec/tecdetail";
		new Thread(new TimedPayTask(endPoint, params,
				loginToken, userId,
				accessToken, detailHandler)).start();
	}
	final void bindFirstComment(JSONObject jsonObj){
		try {
			String userName = jsonObj.getString("user_name");
			String userPhone = jsonObj.getString("mobile_phone");
			// Without a user name, an 11-character phone string shows its first three and last
			// four characters around "****". A shorter string makes substring throw, and the
			// JSONException catch does not cover that.
			if(userName == null || userName.equals("") || userName.equals("null")){
				firstCommentName.setText(userPhone.substring(0, 3) + "****"
						+ userPhone.substring(7, 11));
			}else{
				firstCommentName.setText(userName);
			}
			// create_at is parsed as a long and then formatted by AppUtils.formatDateTime.
			String receivedDate = AppUtils.formatDateTime(Long.parseLong(jsonObj.getString("create_at")));
			firstCommentDate.setText(receivedDate);
			String comment = jsonObj.getString("comment");
			if(comment.equals("") || comment.equals("null")){
				firstCommentContent.setText("此客户很赖,什么也没留下");
			}else{
				firstCommentContent.setText(comment);
			}
			String headerUrl = jsonObj.getString("header_forphone");
			// The avatar is loaded without a target view; TecdetailTopImageListener receives the
			// loading callbacks.
			imageLoader.loadImage(headerUrl, new TecdetailTopImageListener(this));
			String score = jsonObj.getString("rate");
			float commentScore = Float.parseFloat(score);
			firstCommentRating.setRating(commentScore);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	final void showFavorButton(){
		// The favorite control appears only for a signed-in user, with the collected icon for
		// state 1 and the collect icon otherwise.
		if (loginToken!= null && !loginToken.equals("")) {
			favorLayout.setVisibility(View.VISIBLE);
			favorLayout.setOnClickListener(this);
			if(favorState == 1){
				favorIcon.setBackgroundResource(R.drawable.collected);
			}else{
				favorIcon.setBackgroundResource(R.drawable.collect);
			}
		}
	}
	/**
	 * Same binding as bindFirstComment, applied to the second comment's views and using
	 * TecdetailBottomImageListener.
	 */
	final void bindSecondComment(JSONObject jsonObj){
		try {
			String userName = jsonObj.getString("user_name");
			String userPhone = jsonObj.getString("mobile_phone");
			if(userName == null || userName.equals("") || userName.equals("null")){
				secondCommentName.setText(userPhone.substring(0, 3) + "****"
						+ userPhone.substring(7, 11));
			}else{
				secondCommentName.setText(userName);
			}
			String receivedDate = AppUtils.formatDateTime(Long.parseLong(jsonObj.getString("create_at")));
			secondCommentDate.setText(receivedDate);
			String comment = jsonObj.getString("comment");
			if(comment.equals("") || comment.equals("null")){
				secondCommentContent.setText("此客户很赖,什么也没留下");
			}else{
				secondCommentContent.setText(comment);
			}
			String headerUrl = jsonObj.getString("header_forphone");
			imageLoader.loadImage(headerUrl, new TecdetailBottomImageListener(this));
			String score = jsonObj.getString("rate");
			float commentScore = Float.parseFloat(score);
			secondCommentRating.setRating(commentScore);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addressText.setOnClickListener(this);
		viewRatingsText.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		appointButton.setOnClickListener(this);
	}
	private void appoint(){
		if (loginToken == null || loginToken.equals("")) {
			startLoginActivity(this);
		} else {
			// The raw tec_info string is stored in AppointmentStore before AppointActivity opens,
			// and the intent carries no extras.
			appointManager.saveTechnician(tecInfo);
			startActivity(new Intent(this, AppointActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.activity_anim_hold);
		}
	}
	private void toggleFavor(){
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		favorParams = new HashMap();
		favorParams.put("id", tecId);
		// Sends the opposite of the current state: -1 to remove a favorite and 1 to add one.
		// favorState itself is not changed here.
		if(favorState == 1){
			favorDelta = "-1";
		}else{
			favorDelta = "1";
		}			
		favorParams.put("plus", favorDelta);
		// Without a cached access token, a token is fetched first, and the result goes to
		// loginRequiredHandler rather than to the favorite endpoint.
		if(accessToken == null || accessToken.equals("")){
				new Thread(new TokenFetchTask(loginToken, userId, loginRequiredHandler)).start();
		}else{
			String endPoint = "https://online.service.example/users/Userandtec/addtectofavor";
			new Thread(new TimedPayTask(endPoint, favorParams,
						loginToken, userId,
						accessToken, favorResultHandler)).start();
		}
	}
	final void handleRequestError(){
		// Shows the default toast and closes the loading dialog.
		ToastUtil.showDefaultToast(this);
    	loadingDialog.dismiss();
	}
	
	private void openRatings() {
		if (loginToken == null || loginToken.equals("")) {
			startLoginActivity(this);
		} else {
			Intent intent = new Intent(TecdetailActivity.this, RatelistActivity.class);
			// Only the technician id is passed on to the rating list.
			Bundle bundle = new Bundle();
			bundle.putString("tec_id", tecId);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.activity_anim_hold);
		}
	}
	
	private void closePage(){
		// If the favorite changed and the screen was opened with intent_flag "tecs",
		// TechnicianActivity is started again before this screen finishes.
		if(originalFavor != favorState && source != null &&
				source.equals("tecs")){
			Intent intent = new Intent(TecdetailActivity.this, TechnicianActivity.class);
			startActivity(intent);
		}
		this.finish();
		overridePendingTransition(R.anim.activity_anim_default,
				R.anim.slide_out_right);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back_tecdetail:
			closePage();
			break;
		case R.id.rl_tec_phone:
			// Dials whatever number bindTecInfo put into the phone view.
			AppUtils.dial(this, phoneText.getText().toString());
			break;
		case R.id.tv_tec_address:
			Toast.makeText(TecdetailActivity.this, fullAddress, Toast.LENGTH_LONG).show();
			break;
		case R.id.tv_view_all_ratings:
			openRatings();
			break;
		case R.id.rl_collect_tecdetail:
			toggleFavor();
			break;
		case R.id.appointment:
			appoint();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tech_details);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// loadingDialog is created in loadData, which onCreate always reaches, so it is set by the
		// time this runs.
		loadingDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs closePage, including its favorite-change check, before the default key
			// handling.
			closePage();
		}
		return super.onKeyDown(keyCode, event);
	}

}
