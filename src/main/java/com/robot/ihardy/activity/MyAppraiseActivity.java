/*
 * Loads the appraisal details for one order and shows the customer's own review and the
 * technician's review in two panels. loadDetail reads the order id and status from the intent,
 * sends the id as "id", and either renews the session token through fallbackHandler or requests
 * the detail through detailHandler. showCustomerAppraise and showTechnicianAppraise fill two
 * layouts with the same structure from a JSON object plus the avatar and name fields, which must
 * be set before they run. showError offers a retry that repeats the same request.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppraiseActivity extends Activity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private LinearLayout customerLayout, technicianLayout;
    private TextView technicianTimeText, customerTimeText, retryButton;
    MessageDialog loadingDialog;
    String userId, token, sessionKey;
    /**
     * 评价对应的订单号
     */
    private String orderId;
    Map requestParams;
    /**
     * Read from the "order_status" extra; getInt returns 0 when that extra is absent.
     */
    int orderStatus;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    String customerAvatarUrl, technicianAvatarUrl, technicianName;
    MyApplication app;

    private Handler fallbackHandler = new MyAppraiseTokenHandler(this);
    Handler detailHandler = new MyAppraiseResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        initViews();
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        ActivityCollector.getInstance().addActivity(this);
        backLayout = (RelativeLayout) findViewById(R.id.appraise_header);
        customerLayout = (LinearLayout) findViewById(R.id.customer_appraise);
        technicianLayout = (LinearLayout) findViewById(R.id.by_technician_layout);
        technicianTimeText = (TextView) findViewById(R.id.technician_appraise_time_text);
        customerTimeText = (TextView) findViewById(R.id.customer_appraise_time_text);
        retryButton = (TextView) findViewById(R.id.fail_vew);
        imageOptions = ImageOptionsFactory.buildOptions(120,
                R.drawable.default_avatar, R.drawable.default_avatar,
                R.drawable.default_avatar);
        imageLoader = ImageLoader.getInstance();
        loadDetail();
        bindListeners();
    }

    private void loadDetail() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, orderId stays null and is still sent as "id".
            orderId = extras.getString("order_id");
            orderStatus = extras.getInt("order_status");
        }
        userId = AppUtils.getLoggedInPhone(this);
        token = AppUtils.getDeviceSn(this);
        sessionKey = app.getToken();
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        requestParams = new HashMap<String, String>();
        requestParams.put("id", orderId);
        // A null, empty or "overdue" session key is sent to TokenFetchTask first; otherwise the
        // detail request starts at once.
        if (sessionKey == null || sessionKey.equals("")
                || sessionKey.equals("overdue")) {
            new Thread(new TokenFetchTask(userId, token, fallbackHandler))
                    .start();
        } else {
            new Thread(new TimedPayTask("https://api.washservice.example/users/Userandtec/tecpraisedetail",
                    requestParams, userId, token, sessionKey, detailHandler))
                    .start();
        }
    }

    /**
     * Shows the customer's own appraisal.
     */
    final void showCustomerAppraise(JSONObject customer) {
        // Both panels hold the same child ids, so every lookup runs on customerLayout to reach
        // this panel's views and not the technician's.
        customerTimeText.setVisibility(View.VISIBLE);
        customerLayout.setVisibility(View.VISIBLE);
        ImageView avatar = (ImageView) customerLayout
                .findViewById(R.id.helper_avatar);
        RatingBar bar = (RatingBar) customerLayout.findViewById(R.id.top_bar);
        TextView name = (TextView) customerLayout
                .findViewById(R.id.tv_help_name);
        TextView timeText = (TextView) customerLayout
                .findViewById(R.id.appraise_time);
        TextView commentText = (TextView) customerLayout
                .findViewById(R.id.appraise_comments);
        // 加载用户头像
        imageLoader.displayImage(customerAvatarUrl, avatar, imageOptions);
        name.setText("我");
        try {
            // rate arrives as a string and is parsed to a float. Only JSONException is caught, so
            // a non-numeric rate raises NumberFormatException from parseFloat. A missing key ends
            // the block after the steps already done; for example, the rating stays set when
            // create_at is missing.
            bar.setRating(Float.parseFloat(customer.getString("rate")));
            String time = AppUtils.formatDateTime(customer.getLong("create_at"));
            timeText.setText(time);
            String comment = customer.getString("comment");
            // An empty comment shows a fixed placeholder line instead of leaving the text blank.
            if (comment == null || comment.equals("")) {
                commentText.setText("此客户很赖,什么也没留下");
            } else {
                commentText.setText(comment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills technicianLayout in the same way as showCustomerAppraise, using technicianName and
     * technicianAvatarUrl. The rating is always shown as 5.0 and is not read from the JSON.
     */
    final void showTechnicianAppraise(JSONObject technician) {
        technicianLayout.setVisibility(View.VISIBLE);
        technicianTimeText.setVisibility(View.VISIBLE);
        ImageView avatar = (ImageView) technicianLayout
                .findViewById(R.id.helper_avatar);
        RatingBar bar = (RatingBar) technicianLayout.findViewById(R.id.top_bar);
        TextView name = (TextView) technicianLayout
                .findViewById(R.id.tv_help_name);
        TextView timeText = (TextView) technicianLayout
                .findViewById(R.id.appraise_time);
        TextView commentText = (TextView) technicianLayout
                .findViewById(R.id.appraise_comments);
        // 加载头像
        imageLoader.displayImage(technicianAvatarUrl, avatar, imageOptions);
        name.setText(technicianName);
        bar.setRating(5.0f);
        try {
            // 评论时间显示处理
            String time = AppUtils.formatDateTime(technician.getLong("create_at"));
            timeText.setText(time);
            String comment = technician.getString("comment");
            if (comment == null || comment.equals("")) {
                commentText.setText("此客户很赖,什么也没留下");
            } else {
                commentText.setText(comment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry view's click reaches onClick's fail_vew case, which calls retry.
     */
    final void showError() {
        ToastUtil.showDefaultToast(this);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(this);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * Repeats loadDetail's request with the same requestParams and credentials, without reading
     * the intent again.
     */
    private void retry() {
        retryButton.setVisibility(View.GONE);
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        if (sessionKey == null || sessionKey.equals("")
                || sessionKey.equals("overdue")) {
            new Thread(new TokenFetchTask(userId, token, fallbackHandler))
                    .start();
        } else {
            new Thread(new TimedPayTask("https://api.washservice.example/users/Userandtec/tecpraisedetail",
                    requestParams, userId, token, sessionKey, detailHandler))
                    .start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appraise_header:
                exit();
                break;
            case R.id.fail_vew:
                retry();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // loadingDialog is created in loadDetail during onCreate, so it is set here.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.unzoom_enter, R.anim.unzoom_exit);
    }
}
