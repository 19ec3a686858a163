/*
 * Lists the user's wash orders with pull-to-refresh. initParams builds the page request with a
 * fixed status filter, and requestOrders runs on a worker thread. That thread runs a token fetch
 * when no session key exists, otherwise a list request, with replies going to tokenHandler or
 * requestHandler. showOrders and showEmptyOrders use the isRefreshing and isLoadingMore flags to
 * choose between closing the loading dialog and ending the pull gesture. A new intent either
 * reloads the list or, for "appraise" and "complete", changes one order's status in place. Where
 * back leads depends on the intent_flag the screen was opened with.
 */
package com.robot.ihardy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.BaseActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyorderActivity extends BaseActivity implements View.OnClickListener {
    TextView titleView;
    PullToRefreshListView orderListView;
    MyApplication application;
    MessageDialog loadingDialog;
    private RelativeLayout backLayout;
    private TextView emptyView;
    String userId;
    String token;
    String sessionKey;
    Map requestParams;
    Map extraParams;
    /**
     * Copied into requestParams as a string only inside initParams, so changing this field alone
     * does not change the next request.
     */
    int page = 1;
    int totalPages;
    int nextPage;
    JSONArray orders;
    OrderListAdapter orderAdapter;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    Dialog confirmDialog;
    boolean isRefreshing;
    boolean isLoadingMore;
    String pendingOrderId;
    private String intentFlag;
    private boolean skipLoading;
    /**
     * Sent as the "order_status" parameter: a pipe-separated list of status codes that the list
     * request asks for.
     */
    String orderStatusFilter = "0|5|7|8|10|11|12|13|14|15";
    /**
     * Set to "1" whenever requestOrders starts a token fetch.
     */
    String requestType = "1";
    Handler tokenHandler = new MyorderTokenHandler(this);
    Handler requestHandler = new MyorderListHandler(this);
    Handler cancelHandler = new MyorderCancelResultHandler(this);

    private void initViews() {
        this.application = (MyApplication) getApplication();
        ActivityCollector.getInstance().addActivity(this);
        this.imageLoader = ImageLoader.getInstance();
        this.imageOptions = ImageOptionsFactory.buildOptions(120, R.drawable.map_marker, R.drawable.map_marker, R.drawable.map_marker);
        this.backLayout = (RelativeLayout) findViewById(R.id.rl_myorder_back);
        this.titleView = (TextView) findViewById(R.id.tv_myorder_title);
        this.emptyView = (TextView) findViewById(R.id.tv_myorder_empty);
        this.intentFlag = getIntent().getExtras().getString("intent_flag");
        initParams();
        initRefresh();
        initListeners();
    }

    /**
     * Needs orders and orderAdapter to be loaded. It scans every order and overwrites
     * "order_status" on each one whose "sn" matches, so duplicate serials all change. A
     * JSONException skips only that entry.
     */
    void updateOrderStatus(String orderSn, int orderStatus) {
        for (int i = 0; i < this.orders.length(); i++) {
            try {
                JSONObject tempOrder = this.orders.getJSONObject(i);
                if (tempOrder.getString("sn").equals(orderSn)) {
                    tempOrder.put("order_status", orderStatus);
                    this.orders.put(i, tempOrder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is notified once after the scan, so the list redraws with the updated
        // statuses.
        this.orderAdapter.notifyDataSetChanged();
    }

    private void initRefresh() {
        this.orderListView = (PullToRefreshListView) findViewById(R.id.refresh_listview_myorder_list);
        setupPullToRefresh(this.orderListView, true);
        this.orderListView.setOnRefreshListener(new MyorderRefreshListener(this));
    }

    private void initParams() {
        this.isRefreshing = false;
        this.isLoadingMore = false;
        this.loadingDialog = new MessageDialog(this);
        // skipLoading is false on first creation, so the dialog shows. onNewIntent sets it true
        // for "pay", "notification" and "main", and nothing resets it, so later reloads also stay
        // silent.
        if (!this.skipLoading) {
            this.loadingDialog.show();
        }
        this.userId = AppUtils.getLoggedInPhone(this);
        this.token = AppUtils.getDeviceSn(this);
        this.sessionKey = this.application.getToken();
        this.requestParams = new HashMap();
        this.requestParams.put("page", String.valueOf(this.page));
        this.requestParams.put("order_status", this.orderStatusFilter);
        requestOrders();
    }

    final void requestOrders() {
        // Unlike the car screen, only a null or empty session key triggers a token fetch here.
        if (this.sessionKey == null || this.sessionKey.equals("")) {
            this.requestType = "1";
            new Thread(new TokenFetchTask(this.userId, this.token, this.tokenHandler)).start();
        } else {
            new Thread(new TimedPayTask("https://online.carwash.example/users/Washcar/list", this.requestParams, this.userId, this.token, this.sessionKey, this.requestHandler)).start();
        }
    }

    final void showOrders() {
        // With a single page, pull mode is limited to pull-from-start, so pulling up to load more
        // is no longer offered.
        if (this.totalPages == 1) {
            this.orderListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // The adapter is rebuilt from the whole orders array on each call rather than appended to.
        this.orderAdapter = new OrderListAdapter(this, this.orders);
        this.orderListView.setAdapter(this.orderAdapter);
        this.orderListView.setVisibility(View.VISIBLE);
        // A first load closes the dialog; a pull refresh instead ends the refresh gesture.
        if (!this.isRefreshing) {
            this.loadingDialog.dismiss();
        } else {
            this.orderListView.onRefreshComplete();
        }
        // currentTimeMillis is divided by 1000 because formatDateTime is given seconds; for
        // example, 1500000000000 ms becomes 1500000000.
        this.orderListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间: " + AppUtils.formatDateTime(Long.valueOf(System.currentTimeMillis() / 1000)));
    }

    final void showCancelDialog() {
        // The guard stops a second cancel dialog from stacking over one that is already showing.
        if (this.confirmDialog == null || !this.confirmDialog.isShowing()) {
            this.confirmDialog = new Dialog(this, R.style.MyDialog);
            this.confirmDialog.show();
            Window window = this.confirmDialog.getWindow();
            window.setContentView(R.layout.dialog_myorder_cancel);
            TextView confirmView = (TextView) window.findViewById(R.id.btn_dialog_confirm);
            TextView dismissView = (TextView) window.findViewById(R.id.btn_dialog_dismiss);
            confirmView.setOnClickListener(new CancelOrderClickListener(this));
            dismissView.setOnClickListener(new MyorderDismissListener(this));
        }
    }

    final void showEmptyOrders() {
        ToastUtil.showDefaultToast(this);
        // On the first load, an empty result swaps the list for a clickable empty view that
        // retries. During refresh or load-more it only ends the gesture and keeps the current
        // list.
        if (!this.isLoadingMore && !this.isRefreshing) {
            this.loadingDialog.dismiss();
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setOnClickListener(this);
            this.orderListView.setVisibility(View.GONE);
            return;
        }
        this.orderListView.onRefreshComplete();
    }

    private void initListeners() {
        this.backLayout.setOnClickListener(this);
        this.emptyView.setOnClickListener(this);
    }

    /**
     * Each retry hides the empty view and shows a new loading dialog before requesting again.
     */
    private void refreshOrders() {
        this.emptyView.setVisibility(View.GONE);
        this.loadingDialog = new MessageDialog(this);
        this.loadingDialog.show();
        requestOrders();
    }

    private void goBack() {
        // "main", "appraise" and "complete" simply close this screen. "pay" reopens the main
        // screen with "normal", and "notification" with "login". Any other flag does nothing, so
        // back leaves the screen open.
        if (this.intentFlag.equals("main") || this.intentFlag.equals("appraise") || this.intentFlag.equals("complete")) {
            finish();
            overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
        } else if (this.intentFlag.equals("pay")) {
            Intent returnIntent = new Intent(this, MainActivity.class);
            returnIntent.putExtra("intent_flag", "normal");
            startActivity(returnIntent);
            finish();
            overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
        } else if (this.intentFlag.equals("notification")) {
            Intent returnIntent2 = new Intent(this, MainActivity.class);
            returnIntent2.putExtra("intent_flag", "login");
            startActivity(returnIntent2);
            finish();
            overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_myorder_back:
                goBack();
                return;
            case R.id.tv_myorder_empty:
                refreshOrders();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initViews();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // initParams always creates loadingDialog before any request, so it is non-null here.
        this.loadingDialog.dismiss();
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.intentFlag = extras.getString("intent_flag");
            // These flags reload silently with the current page value. "appraise" and "complete"
            // only patch one order in place, using the "order_id" extra as the serial to match.
            // Anything else, or no extras, reloads and shows the dialog unless skipLoading is
            // already true.
            if (this.intentFlag.equals("pay") || this.intentFlag.equals("notification") || this.intentFlag.equals("main")) {
                this.skipLoading = true;
                initParams();
            } else if (this.intentFlag.equals("appraise") || this.intentFlag.equals("complete")) {
                updateOrderStatus(extras.getString("order_id"), extras.getInt("order_status"));
            } else {
                initParams();
            }
        } else {
            initParams();
        }
        super.onNewIntent(intent);
    }
}
