/*
 * Shows four wallet pages in a ViewPager under a row of four tabs. Tab clicks move the pager to
 * items 0 to 3, and onPageSelected paints the selected tab grey10 and the rest white, so the
 * highlight follows swipes as well as clicks. The starting page comes from the "position" extra. A
 * later intent can jump to page 0 or 2 and call refresh on that page's fragment. Public getters
 * and setToken expose the user id, device serial, token and tab labels to other code.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.WalletpagerAdapter;
import com.robot.ihardy.fragment.AccountFragment;
import com.robot.ihardy.fragment.IntegralFragment;
import com.robot.ihardy.fragment.MyMealFragment;
import com.robot.ihardy.fragment.VoucherFragment;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;

import java.util.ArrayList;

public class MyWalletActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private RelativeLayout backLayout;
    private RelativeLayout accountTab;
    private RelativeLayout integralTab;
    private RelativeLayout voucherTab;
    private RelativeLayout mealTab;
    private ViewPager viewPager;
    /**
     * The insertion order in initData fixes the indices: 0 account, 1 integral, 2 voucher, 3 meal.
     * The tab handlers and the casts in onNewIntent rely on that order.
     */
    private ArrayList fragments;
    private AccountFragment accountFragment;
    private IntegralFragment integralFragment;
    private VoucherFragment voucherFragment;
    private MyMealFragment mealFragment;
    private MyApplication application;
    private TextView accountText;
    private TextView integralText;
    private TextView voucherText;
    private TextView mealText;
    private String userId;
    private String deviceSn;
    private String token;
    private WalletpagerAdapter pagerAdapter;
    /**
     * Zero by default, so the first page is shown when no "position" extra arrives.
     */
    private int currentPosition;

    private void initViews() {
        ActivityCollector.getInstance().addActivity(this);
        this.application = (MyApplication) getApplication();
        this.backLayout = (RelativeLayout) findViewById(R.id.rl_wallet_back);
        this.accountTab = (RelativeLayout) findViewById(R.id.rl_wallet_account);
        this.integralTab = (RelativeLayout) findViewById(R.id.rl_wallet_integral);
        this.voucherTab = (RelativeLayout) findViewById(R.id.rl_wallet_voucher);
        this.mealTab = (RelativeLayout) findViewById(R.id.rl_wallet_meal);
        this.viewPager = (ViewPager) findViewById(R.id.vp_wallet_content);
        this.accountText = (TextView) findViewById(R.id.tv_wallet_account);
        this.integralText = (TextView) findViewById(R.id.tv_wallet_integral);
        this.voucherText = (TextView) findViewById(R.id.tv_wallet_voucher);
        this.mealText = (TextView) findViewById(R.id.tv_wallet_meal);
        // Listeners are attached before initData, which reads the application token and builds the
        // pager.
        initListeners();
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, which selects the account page.
            this.currentPosition = extras.getInt("position");
        }
        this.userId = AppUtils.getLoggedInPhone(this);
        this.deviceSn = AppUtils.getDeviceSn(this);
        this.token = this.application.getToken();
        this.accountFragment = new AccountFragment();
        this.integralFragment = new IntegralFragment();
        this.voucherFragment = new VoucherFragment();
        this.mealFragment = new MyMealFragment();
        this.fragments = new ArrayList();
        this.fragments.add(this.accountFragment);
        this.fragments.add(this.integralFragment);
        this.fragments.add(this.voucherFragment);
        this.fragments.add(this.mealFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.pagerAdapter = new WalletpagerAdapter(this.fragments, fragmentManager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The page listener is registered before setCurrentItem, so a page change made by that
        // call reaches onPageSelected.
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setCurrentItem(this.currentPosition);
    }

    private void initListeners() {
        this.backLayout.setOnClickListener(this);
        this.accountTab.setOnClickListener(this);
        this.integralTab.setOnClickListener(this);
        this.voucherTab.setOnClickListener(this);
        this.mealTab.setOnClickListener(this);
    }

    private void selectAccountTab() {
        this.viewPager.setCurrentItem(0);
    }

    private void selectIntegralTab() {
        this.viewPager.setCurrentItem(1);
    }

    private void selectVoucherTab() {
        this.viewPager.setCurrentItem(2);
    }

    private void selectMealTab() {
        this.viewPager.setCurrentItem(3);
    }

    /**
     * With login status 1 it reopens the main screen with intent_flag "login" before finishing;
     * otherwise it only finishes. Both paths use the same exit animation.
     */
    private void goBack() {
        if (ActivityCollector.getInstance().getLoginStatus() == 1) {
            Intent loginIntent = new Intent(this, MainActivity.class);
            loginIntent.putExtra("intent_flag", "login");
            startActivity(loginIntent);
            finish();
            overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
            return;
        }
        finish();
        overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
    }

    public TextView getAccountText() {
        return this.accountText;
    }

    /**
     * Lets other code replace the token after a refresh; getToken then returns the new value.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public TextView getIntegralText() {
        return this.integralText;
    }

    public TextView getVoucherText() {
        return this.voucherText;
    }

    public TextView getMealText() {
        return this.mealText;
    }

    public String getWalletUserId() {
        return this.userId;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getToken() {
        return this.token;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wallet_back:
                goBack();
                return;
            case R.id.rl_wallet_account:
                selectAccountTab();
                return;
            case R.id.rl_wallet_integral:
                selectIntegralTab();
                return;
            case R.id.rl_wallet_voucher:
                selectVoucherTab();
                return;
            case R.id.rl_wallet_meal:
                selectMealTab();
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initViews();
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through goBack so it follows the same login-status rule as the
        // header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        // Only positions 0 and 2 react. Positions 1 and 3 leave the pager where it is, and a
        // missing "position" key reads as 0, which refreshes the account page.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.currentPosition = extras.getInt("position");
            if (this.currentPosition == 0) {
                this.viewPager.setCurrentItem(this.currentPosition);
                ((AccountFragment) this.fragments.get(this.currentPosition)).refresh();
            } else if (this.currentPosition == 2) {
                this.viewPager.setCurrentItem(this.currentPosition);
                ((VoucherFragment) this.fragments.get(2)).refresh();
            }
        }
        super.onNewIntent(intent);
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Exactly one tab is grey10 for positions 0 to 3; any other position leaves every
        // background unchanged.
        if (position == 0) {
            this.accountTab.setBackgroundResource(R.color.grey10);
            this.integralTab.setBackgroundResource(R.color.white);
            this.voucherTab.setBackgroundResource(R.color.white);
            this.mealTab.setBackgroundResource(R.color.white);
        } else if (position == 1) {
            this.accountTab.setBackgroundResource(R.color.white);
            this.integralTab.setBackgroundResource(R.color.grey10);
            this.voucherTab.setBackgroundResource(R.color.white);
            this.mealTab.setBackgroundResource(R.color.white);
        } else if (position == 2) {
            this.accountTab.setBackgroundResource(R.color.white);
            this.integralTab.setBackgroundResource(R.color.white);
            this.voucherTab.setBackgroundResource(R.color.grey10);
            this.mealTab.setBackgroundResource(R.color.white);
        } else if (position == 3) {
            this.accountTab.setBackgroundResource(R.color.white);
            this.integralTab.setBackgroundResource(R.color.white);
            this.voucherTab.setBackgroundResource(R.color.white);
            this.mealTab.setBackgroundResource(R.color.grey10);
        }
    }
}
