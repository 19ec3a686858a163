/*
 * Lets the user give a star score and a comment for an order and posts them to the server.
 * onCreate inflates the layout, and initViews finds the views, sizes the rating bar, reads the
 * order id from the intent and wires the back area, submit button and rating listener. Submitting
 * checks the comment length. postAppraise then builds an id/score/comment map and starts a
 * background thread: a token fetch reporting to fallbackHandler when the cached token is missing,
 * empty or "overdue", otherwise the timed evaluate request reporting to submitHandler. exitPage
 * either reopens the order list with extras or just finishes, with the same slide animation.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.view.MyEditText;

import java.util.HashMap;
import java.util.Map;

public class AppraiseActivity extends Activity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private RatingBar ratingBar;
	TextView ratingText;
	TextView countText;
	private Button submitButton;
	
	private MyEditText commentEdit;
	
	/**
	 * Sent as "score"; it starts at 5.0, so an untouched bar posts String.valueOf(5.0f), which is
	 * "5.0".
	 */
	float rating = 5.0f;
	private String comment;
	private String orderId;
	
	String deviceId;
	String deviceName;
	String token;
	MessageDialog loadingDialog;
	/**
	 * This class never assigns it, so here it keeps Java's default false and exitPage takes its
	 * plain finish branch.
	 */
	boolean fromOrderList;
	Map params;
	MyApplication app;

	private Handler fallbackHandler = new AppraiseHandler(this);
	
	Handler submitHandler = new AppraiseResultHandler(this);

	/**
	 * Order matters: the rating bar must be found before adjustRatingBarHeight reads its layout
	 * params, and the button and back area before listeners are attached.
	 */
	private void initViews() {
		app = (MyApplication) getApplication();
		ActivityCollector.getInstance().addActivity(this);

		backLayout = (RelativeLayout) findViewById(R.id.appraise_title_back_layout);
		ratingBar = (RatingBar) findViewById(R.id.appraise_ratingbar);
		ratingText = (TextView) findViewById(R.id.appraise_rating_text);
		countText = (TextView) findViewById(R.id.appraise_character_count);
		commentEdit = (MyEditText) findViewById(R.id.appraise_editor);

		submitButton = (Button) findViewById(R.id.appraise_button);

		adjustRatingBarHeight();
		
		readExtras();

		setClickListeners();
		setRatingListener();
	}
	
	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("order_id");
		}
	}
	
	// match the rating bar's height to the star image
	private void adjustRatingBarHeight() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_rating_star_on_pressed_holo_dark);
		// The height is the decoded star bitmap's pixel height, written into the rating bar's
		// existing layout params object.
		int height = bmp.getHeight();
		ViewGroup.LayoutParams params = ratingBar.getLayoutParams();
		params.height = height;
	}

	private void setRatingListener() {
		ratingBar.setOnRatingBarChangeListener(new AppraiseRatingListener(this));
	}

	private void setClickListeners() {
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	private void submitComment() {
		comment = commentEdit.getText().toString();
		// An empty field takes the else branch and posts a fixed placeholder comment instead;
		// otherwise only lengths 5 to 100 are posted, so 3 or 101 characters just show a toast and
		// send nothing. Length counts UTF-16 chars.
		if (comment != null && comment.length() > 0) {
			if (comment.length() < 5) {
				Toast.makeText(this, "评价内容不能小于5个字", Toast.LENGTH_SHORT).show();
			} else if (comment.length() > 100) {
				Toast.makeText(this, "评价内容不能大于100个字", Toast.LENGTH_SHORT).show();
			} else {
				postAppraise();
			}
		} else {
			comment = "此客户很赖,什么也没留下"; 
			postAppraise();
		}
	}
	
	private void postAppraise() {
		deviceId = AppUtils.getLoggedInPhone(this);
		deviceName = AppUtils.getDeviceSn(this);
		token = app.getToken();
		loadingDialog = new MessageDialog(this);
		loadingDialog.show();
		// Kept in a package-visible field, so it stays reachable after this method returns,
		// including when only the token fetch has been started.
		params = new HashMap();
		params.put("id", orderId);
		params.put("score", String.valueOf(rating));
		params.put("comment", comment);
		
		// without a valid token, fetch one first
		if (token == null || token.equals("") || token.equals("overdue")) {
			Thread thread = new Thread(new TokenFetchTask(deviceId, deviceName, fallbackHandler));
			thread.start();
		} else {
			Thread thread = new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/evaluate", params, 
					deviceId, deviceName, token, submitHandler));
			thread.start();
		}
	}

	final void exitPage() {
		// When true, opens the order list with intent_flag "appraise", this order's id and status
		// 11, then finishes. startActivity comes before finish, and overridePendingTransition
		// follows finish so the slide-left animation applies to this exit.
		if (fromOrderList) {
			Intent intent = new Intent(this, MyorderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("intent_flag", "appraise");
			bundle.putString("order_id", orderId);
			bundle.putInt("order_status", 11);
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
			overridePendingTransition(R.anim.show_left_in,
					R.anim.show_left_out);
		} else {
			this.finish();
			overridePendingTransition(R.anim.show_left_in,
					R.anim.show_left_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appraise_title_back_layout:
			exitPage();
			break;
		case R.id.appraise_button:
			submitComment();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity; the null check
		// covers destruction before any submit.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs exitPage, and the event still goes on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
		}
		return super.onKeyDown(keyCode, event);
	}
}
