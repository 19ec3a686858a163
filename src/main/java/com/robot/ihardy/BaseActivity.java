/*
 * Base activity that other screens extend for shared behaviour: opening the login screen with a
 * slide animation, setting pull-to-refresh modes and labels on a list, and leaving with an exit
 * animation on back. refreshList hands the list to a fresh RefreshTask, which ends the list's
 * refreshing state when it finishes.
 */
package com.robot.ihardy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.robot.ihardy.activity.LoginActivity;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts LoginActivity with login_flag "sliding_login" so the login screen can tell how it was
     * opened. The intent is built from the given context but launched by this activity.
     * overridePendingTransition must follow startActivity for the login animations to apply.
     */
    public void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("login_flag", "sliding_login");
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.login_in, R.anim.login_out);
    }

    public void refreshList(PullToRefreshListView listView) {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new RefreshTask(this, listView).execute();
    }

    protected void setupPullToRefresh(PullToRefreshListView listView, boolean enablePullDown) {
        // Set the mode for pull up, and down refresh
        if (enablePullDown) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // 下拉刷新
            listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
            listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
            listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松手刷新");
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // 上拉加载更多
        listView.getLoadingLayoutProxy(false, true).setPullLabel("查看更多");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松手载入更多");
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        super.onBackPressed();
    }

}
