/*
 * Loads a paged list of the user's records into a pull-to-refresh list. initViews builds the list,
 * and loadData reads the credentials, shows the loading dialog and calls requestPage for page 1.
 * requestPage either renews the session token through fallbackHandler or fetches the page through
 * listHandler. showList puts the received array on screen, and onRequestFinished reports a failure
 * either as a retry view or by ending the pull refresh.
 */
package com.robot.ihardy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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

public class MealconsumeActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout titleBar;
    private TextView emptyRetryView;
    String userId, token, sessionKey;
    Map requestParams;
    PullToRefreshListView listView;
    MessageDialog loadingDialog;
    TextView totalText;
    MealconsumeAdapter consumeAdapter;
    JSONArray items;
    /**
     * pageNum starts at 1 and is sent as "pagenum". totalPages and isRefresh are only read in this
     * class, so they must hold values before showList or onRequestFinished run.
     */
    int pageNum = 1, nextPage;
    boolean isRefresh;
    int totalPages;
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;
    MyApplication app;

    private Handler fallbackHandler = new MealconsumeTokenHandler(this);
    Handler listHandler = new MealconsumeResponseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_consume);
        initViews();
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        ActivityCollector.getInstance().addActivity(this);
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptionsFactory.buildOptions(120,
                R.drawable.default_avatar, R.drawable.default_avatar,
                R.drawable.default_avatar);
        titleBar = (RelativeLayout) findViewById(R.id.consume_profile_header);
        initPullToRefresh();
        totalText = (TextView) findViewById(R.id.meal_consume_total);
        emptyRetryView = (TextView) findViewById(R.id.meal_consume_retry);
        loadData();
        bindListeners();
    }

    private void initPullToRefresh() {
        listView = (PullToRefreshListView) findViewById(R.id.consume_list);
        setupPullToRefresh(listView, false);
        listView.setOnRefreshListener(new MealconsumeRefreshListener(this));
    }

    private void loadData() {
        userId = AppUtils.getLoggedInPhone(this);
        token = AppUtils.getDeviceSn(this);
        sessionKey = app.getToken();
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        requestParams = new HashMap<String, String>();
        requestParams.put("pagenum", pageNum + "");
        requestPage();
    }

    /**
     * A null, empty or "overdue" session key fetches a new token first; otherwise the page named
     * in requestParams is requested.
     */
    final void requestPage() {
        if (sessionKey == null || sessionKey.equals("")
                || sessionKey.equals("overdue")) {
            new Thread(new TokenFetchTask(userId, token, fallbackHandler))
                    .start();
        } else {
            new Thread(new TimedPayTask("https://api.washservice.example/users/Userpointandmoney/listset",
                    requestParams, userId, token, sessionKey, listHandler))
                    .start();
        }
    }

    /**
     * Each call installs a new adapter over the whole array, so the caller must pass every row
     * that should stay visible. With exactly one page, pulling is switched off.
     */
    void showList(JSONArray array) {
        items = array;
        consumeAdapter = new MealconsumeAdapter(this, items);
        listView.setAdapter(consumeAdapter);
        loadingDialog.dismiss();
        listView.setVisibility(View.VISIBLE);
        if (totalPages == 1) {
            listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void bindListeners() {
        titleBar.setOnClickListener(this);
        emptyRetryView.setOnClickListener(this);
    }

    final void onRequestFinished() {
        ToastUtil.showDefaultToast(this);
        // Only an initial or retried load (isRefresh false) replaces the list with the retry view;
        // a failed pull only stops the refresh indicator.
        if (!isRefresh) {
            loadingDialog.dismiss();
            emptyRetryView.setVisibility(View.VISIBLE);
            emptyRetryView.setOnClickListener(this);
            listView.setVisibility(View.GONE);
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Reuses requestParams, so the retry asks for the same page number as before.
     */
    private void retry() {
        emptyRetryView.setVisibility(View.GONE);
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        requestPage();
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
            case R.id.consume_profile_header:
                exit();
                break;
            case R.id.meal_consume_retry:
                retry();
                break;
            default:
                break;
        }
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.unzoom_enter, R.anim.unzoom_exit);
    }

    @Override
    protected void onDestroy() {
        // loadingDialog is created in loadData during onCreate, so it is set here.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
