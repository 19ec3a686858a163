/*
 * Hosts three order tabs in a child-fragment container: uncompleted, completed and cancelled, at
 * indices 0, 1 and 2. A sliding indicator sits under the tab titles. The starting tab comes from
 * MainActivity.getOrderTab, and each tab switch is written back with setOrderTab. Only the
 * selected tab's fragment is added at first; the others are added on their first visit and are
 * hidden or shown after that. When this fragment becomes visible and MainActivity reports
 * isOrderTabChanged, all child fragments are replaced by new ones on the stored tab.
 */
package com.robot.ihardy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.activity.MainActivity;
import com.robot.ihardy.ui.AppUtils;

/**
 * 我的订单
 */
public class OrderFragment extends Fragment implements View.OnClickListener {

    private TextView titleText;
    private RelativeLayout uncompletedTab;
    private RelativeLayout completedTab;
    private RelativeLayout cancelledTab;
    private TextView uncompletedText;
    private TextView completedText;
    private TextView cancelledText;
    private TextView indicator;
    private RelativeLayout fragmentContainer;
    
    //声明变量
    private Fragment[] fragments;
    /**
     * One third of the screen width. The indicator's x offset is tab index times this value; for
     * example, with 1080 px each tab is 360, so moving from tab 0 to tab 2 animates from 0 to 720.
     */
    private int tabWidth;
    private FragmentManager childManager;
    /**
     * lastTab must still hold the previous tab while updateTabColors and moveIndicator run; each
     * switch sets it to currentTab afterwards.
     */
    private int currentTab;
    private int lastTab;
    private TextView[] tabTexts;
    
    /**
     * Replaced with new instances each time initFragments runs.
     */
    private CompleteordFragment completedFragment;
    private UncomordFragment uncompletedFragment;
    private CancelordFragment cancelledFragment;
    
    /**
     * 初始化Fragement
     */
    private void initFragments() {
        //初始化tab数组
        tabTexts = new TextView[3];
        // The text views must already be looked up, so initFragments runs after the findViewById
        // calls in onActivityCreated.
        tabTexts[0] = uncompletedText;
        tabTexts[1] = completedText;
        tabTexts[2] = cancelledText;
        
        //初始化各个Fragment
        completedFragment = new CompleteordFragment();
        uncompletedFragment = new UncomordFragment();
        cancelledFragment = new CancelordFragment();
        
        //把Fragment放入数组
        fragments = new Fragment[3];
        // Array order matches the tab indices and the "order_tab<i>" tags used in the
        // transactions.
        fragments[0] = uncompletedFragment;
        fragments[1] = completedFragment;
        fragments[2] = cancelledFragment;
    }
    
    /**
     * 设置Tab的颜色
     */
    private void updateTabColors() {
        
        // The old tab is reset before the new one is coloured. When both indices are equal, the
        // accent colour wins.
        tabTexts[lastTab].setTextColor(getResources().getColor(R.color.text_primary));
        tabTexts[currentTab].setTextColor(getResources().getColor(R.color.text_accent));
    }
    
    /**
     * 移动标记位置
     */
    private void moveIndicator() {
        // Moves from lastTab's offset to currentTab's. setFillAfter keeps the indicator at its end
        // position once the 200 ms animation finishes.
        TranslateAnimation translateAnimation = new TranslateAnimation(lastTab * tabWidth, currentTab * tabWidth, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        indicator.setAnimation(translateAnimation);
        indicator.startAnimation(translateAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        // The title view belongs to the activity layout, so it is looked up through getActivity
        // rather than getView.
        titleText = (TextView) getActivity().findViewById(R.id.title_text);
        titleText.setText("我的订单");
        // Used as an index into fragments and tabTexts, so it must be 0, 1 or 2.
        currentTab = ((MainActivity) getActivity()).getOrderTab();
        fragmentContainer = (RelativeLayout) getView().findViewById(R.id.fragment_container);
        completedTab = (RelativeLayout) getView().findViewById(R.id.order_completed_layout);
        uncompletedTab = (RelativeLayout) getView().findViewById(R.id.order_uncompleted_layout);
        cancelledTab = (RelativeLayout) getView().findViewById(R.id.order_cancelled_layout);
        uncompletedText = (TextView) getView().findViewById(R.id.order_uncompleted_text);
        completedText = (TextView) getView().findViewById(R.id.order_completed_text);
        cancelledText = (TextView) getView().findViewById(R.id.order_cancelled_text);
        indicator = (TextView) getView().findViewById(R.id.indicator);
        
        // Integer division; on a width not divisible by 3 the remainder is dropped from each tab.
        tabWidth = AppUtils.getScreenWidth(getActivity()) / 3;
        indicator.setWidth(tabWidth);
        
        //初始化fragment
        initFragments();
        //修改文本颜色
        updateTabColors();
        
        //获取fragment的管理器
        childManager = getChildFragmentManager();
        FragmentTransaction startTransaction = childManager.beginTransaction();
        // Tabs restored after a recreate are dropped, so the new ones are not added on top of them.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = childManager.findFragmentByTag("order_tab" + i);
            if (restored != null) startTransaction.remove(restored);
        }
        // Only the current tab is added at start, under the tag "order_tab<index>".
        startTransaction.add(R.id.fragment_container, fragments[currentTab], "order_tab" + currentTab)
            .show(fragments[currentTab]).commit();
        moveIndicator();
        // Set after moveIndicator, so on first creation the indicator slides from tab 0, the
        // default of lastTab, to the current tab.
        lastTab = currentTab;
        
        completedTab.setOnClickListener(this);
        uncompletedTab.setOnClickListener(this);
        cancelledTab.setOnClickListener(this);
        
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            // Ids other than the three tabs leave currentTab unchanged, so the check below skips
            // them.
            case R.id.order_uncompleted_layout:
                currentTab = 0;
                break;
            case R.id.order_completed_layout:
                currentTab = 1;
                break;
            case R.id.order_cancelled_layout:
                currentTab = 2;
                break;
        }
        
        // Tapping the tab that is already selected does nothing.
        if (currentTab != lastTab) {
            ((MainActivity) getActivity()).setOrderTab(currentTab);
            updateTabColors();
            
            //隐藏当前的Fragment，显示点击的Fragment
            FragmentTransaction transaction = childManager.beginTransaction();
            transaction.hide(fragments[lastTab]);
            // A tab's fragment is added the first time it is visited; on later visits it is only
            // shown.
            if (!fragments[currentTab].isAdded()) {
                transaction.add(R.id.fragment_container, fragments[currentTab], "order_tab" + currentTab);
            }
            transaction.show(fragments[currentTab]).commit();
            
            moveIndicator();
            
            //重新赋值
            lastTab = currentTab;
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Checked on every visibility change, but the rebuild happens only when the fragment
        // becomes visible and MainActivity reports a tab change.
        boolean isOrderPage = ((MainActivity) getActivity()).isOrderTabChanged();
        if (!hidden && isOrderPage) {
            currentTab = ((MainActivity) getActivity()).getOrderTab();
            //修改Tab颜色
            updateTabColors();
            //移除所有的Fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Each added child is removed. commitAllowingStateLoss avoids the
            // IllegalStateException that commit throws once the host state is saved.
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i].isAdded()) {
                    transaction.remove(fragments[i]);
                }
            }
            transaction.commitAllowingStateLoss();
            //初始化Fragment
            initFragments();
            //重新添加fragment
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[currentTab], "order_tab" + currentTab)
                .show(fragments[currentTab]).commitAllowingStateLoss();
            
            // Slides from the tab that was selected before the rebuild to the stored one.
            moveIndicator();
            
            //重新赋值
            lastTab = currentTab;
        }
        super.onHiddenChanged(hidden);
    }
}
