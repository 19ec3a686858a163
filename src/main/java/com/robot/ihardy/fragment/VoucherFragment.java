/*
 * Shows the user's vouchers in two tabs, available and used, and lets the user redeem a code. Each
 * request runs as a TimedPayTask thread that needs a token. When the token is empty, a
 * TokenFetchTask thread fetches one first, and VoucherLoginHandler resends the waiting request,
 * which requestType selects. Replies come back through VoucherListHandler and
 * VoucherExchangeHandler, which fill the voucher arrays or call addExchangedVoucher,
 * refreshListViews and showRequestError. A points-changed event reloads the list, and refresh()
 * resets the views so that loading runs again.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.PointsChangedEvent;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherFragment extends Fragment implements View.OnClickListener {
    
    private View rootView;
    private RelativeLayout contentContainer;
    private RelativeLayout listContainerOne;
    private RelativeLayout listContainerTwo;
    private RelativeLayout loadingContainer;

    private ListView listViewOne;
    private ListView listViewTwo;
    private TextView emptyTextOne;
    private TextView emptyTextTwo;
    private TextView retryText;

    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView sliderView;
    private int sliderWidth;

    private TextView countText;
    private ImageView exchangeButton;

    /**
     * Created anew for each redeem in redeemCoupon; the exchange and login handlers and
     * showRequestError close it.
     */
    MessageDialog loadingDialog;
    Dialog exchangeDialog;
    LayoutInflater inflater;

    /**
     * Copied from the wallet activity on the first load. token is replaced whenever
     * VoucherLoginHandler receives a new one.
     */
    String userId;
    String userKey;
    String token;
    
    MyApplication app;
    /**
     * Kept as fields so VoucherLoginHandler can resend them after a token fetch. loadCouponList
     * creates listParams empty, and redeemCoupon puts the code under "coupon".
     */
    Map listParams;
    Map exchangeParams;
    /**
     * Filled by VoucherListHandler: entries whose flag is "2" go to availableVouchers and all
     * others to usedVouchers. Both are null until the first successful list reply.
     */
    JSONArray availableVouchers;
    JSONArray usedVouchers;
    private VoucherAdapter availableAdapter;
    private VoucherAdapter usedAdapter;
    // "1" = loading the coupon list, "2" = redeeming a code
    String requestType = "1";
    /**
     * 0 means the available tab and 1 the used tab; this decides which way the slider animates.
     */
    private int selectedTab = 0;
    /**
     * Read by loadAccountInfo so that credentials are read and the list is loaded only once, until
     * refresh() sets this back to 0.
     */
    private int loadCount = 0;
    /**
     * True for a reload triggered by a points event. showRequestError then leaves the current
     * lists in place instead of showing the retry text.
     */
    private boolean forceReload = false;

    private Handler tokenHandler = new VoucherLoginHandler(this);
    Handler listHandler = new VoucherListHandler(this);
    Handler exchangeHandler = new VoucherExchangeHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated once here rather than in onCreateView, so the same rootView is
        // returned whenever the view is recreated.
        inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.fragment_voucher, null);
        EventBus.getDefault().register(this);
        initViews();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView may still sit in its previous container; clearing that parent lets it be
        // returned again without the error for a view that already has a parent.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if(vg != null) {
            vg.removeAllViewsInLayout();
        }
        loadAccountInfo();
        return rootView;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if(exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * EventBus calls this on the main thread for each PointsChangedEvent. forceReload makes a
     * failed reload keep the current lists.
     */
    public void onEventMainThread(PointsChangedEvent holder) {
        forceReload = true;
        loadCouponList();
    }


    private void initViews() {
        app = (MyApplication)getActivity().getApplication();
        contentContainer = (RelativeLayout)rootView.findViewById(R.id.voucher_content);
        listContainerOne = (RelativeLayout)rootView.findViewById(R.id.available_voucher_list);
        loadingContainer = (RelativeLayout)rootView.findViewById(R.id.request_loading);
        listContainerTwo = (RelativeLayout)rootView.findViewById(R.id.used_voucher_list);
        listViewOne = (ListView)rootView.findViewById(R.id.listview_one);
        listViewTwo = (ListView)rootView.findViewById(R.id.listview_two);
        emptyTextOne = (TextView)rootView.findViewById(R.id.empty_hint_one);
        emptyTextTwo = (TextView)rootView.findViewById(R.id.empty_hint_two);
        retryText = (TextView)rootView.findViewById(R.id.retry_text);

        tabOneText = (TextView)rootView.findViewById(R.id.list_tab_one);
        tabTwoText = (TextView)rootView.findViewById(R.id.list_tab_two);
        sliderView = (TextView)rootView.findViewById(R.id.tab_slider);
        countText = (TextView)rootView.findViewById(R.id.count_text);
        exchangeButton = (ImageView)rootView.findViewById(R.id.exchange_button);

        adjustSliderWidth();
        bindClickListeners();
    }


    private void loadAccountInfo() {
        // getActivity() is null while detached; nothing loads and loadCount stays 0, so a later
        // call can still load.
        if(getActivity() == null) {
            Log.v("---VoucherFragment---", "getActivity为空");
        } else {
            if (loadCount == 0) {
                userId = ((MyWalletActivity) getActivity()).getWalletUserId();
                userKey = ((MyWalletActivity) getActivity()).getDeviceSn();
                token = ((MyWalletActivity) getActivity()).getToken();
                forceReload = false;
                loadCouponList();
                loadCount++;
            }
        }
    }


    private void loadCouponList() {
        listParams = new HashMap();
        // A null or empty token must be fetched first. requestType "1" tells VoucherLoginHandler
        // to resend the list request once the token arrives.
        if(token != null && !token.equals("")) {
            new Thread(new TimedPayTask("https://api.example/users/Userfinancial/usrcouponlist", listParams, userId, userKey, token, listHandler)).start();
        } else {
            requestType = "1";
            new Thread(new TokenFetchTask(userId, userKey, tokenHandler)).start();
        }
    }


    final void showRequestError() {
        // A failed list load hides the content and shows a tappable retry text, unless forceReload
        // marks a background reload. Any other request type gets a default toast and the loading
        // dialog is closed.
        if(requestType.equals("1")) {
            if(!forceReload) {
                contentContainer.setVisibility(View.GONE);
                retryText.setVisibility(View.VISIBLE);
                retryText.setOnClickListener(this);
            }
        } else {
            ToastUtil.showDefaultToast(getActivity());
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    private void adjustSliderWidth() {
        // Each tab takes half the screen, so a screen width of 1080 gives 540. This is also the
        // distance the slider animations move.
        sliderWidth = AppUtils.getScreenWidth(getActivity()) / 2;
        RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams)sliderView.getLayoutParams();
        sliderParams.width = sliderWidth;
    }


    final void refreshListViews() {
        // Builds new adapters from the current arrays. A null or empty array hides its list and
        // shows its empty hint, and the count text then reads 0.
        if(availableVouchers != null && availableVouchers.length() > 0) {
            emptyTextOne.setVisibility(View.GONE);
            listViewOne.setVisibility(View.VISIBLE);
            countText.setText("您还有" + availableVouchers.length() + "张代金券未使用");
            availableAdapter = new VoucherAdapter(this, availableVouchers);
            listViewOne.setAdapter(availableAdapter);
        } else {
            listViewOne.setVisibility(View.GONE);
            emptyTextOne.setVisibility(View.VISIBLE);
            countText.setText("您还有0张代金券未使用");
        }

        if(usedVouchers != null && usedVouchers.length() > 0) {
            emptyTextTwo.setVisibility(View.GONE);
            listViewTwo.setVisibility(View.VISIBLE);
            usedAdapter = new VoucherAdapter(this, usedVouchers);
            listViewTwo.setAdapter(usedAdapter);
        } else {
            listViewTwo.setVisibility(View.GONE);
            emptyTextTwo.setVisibility(View.VISIBLE);
        }

        // selectFirstTab shows loadingContainer and selectSecondTab hides it, while refresh() and
        // retryLoad() show contentContainer during loading. This hides contentContainer and shows
        // the first tab's views.
        contentContainer.setVisibility(View.GONE);
        listContainerOne.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        listContainerTwo.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        // The slider's margin is never changed here; its position lives only in a fill-after
        // animation. With the used tab selected and the margin still 0, it is slid back to the
        // right half on resume.
        RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams)sliderView.getLayoutParams();
        int leftMargin = sliderParams.leftMargin;

        if(selectedTab == 1 && leftMargin == 0) {
            TranslateAnimation anim = new TranslateAnimation(0, sliderWidth, 0, 0);
            anim.setFillAfter(true);
            anim.setDuration(200);
            sliderView.startAnimation(anim);
        }

        super.onResume();
    }


    private void bindClickListeners() {
        exchangeButton.setOnClickListener(this);
        retryText.setOnClickListener(this);
        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.list_tab_one :
                selectFirstTab();
                break;
            case R.id.list_tab_two :
                selectSecondTab();
                break;
            case R.id.exchange_button :
                showExchangeDialog();
                break;
            case R.id.retry_text :
                retryLoad();
                break;
            default :
                break;
        }
    }


    private void retryLoad() {
        contentContainer.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.GONE);
        forceReload = false;
        loadCouponList();
    }


    private void selectFirstTab() {
        // Nothing happens if this tab is already selected, so repeated taps don't replay the
        // slide.
        if(selectedTab == 1) {
            tabOneText.setTextColor(getResources().getColor(R.color.orange_deep));
            tabTwoText.setTextColor(getResources().getColor(R.color.text_dark));
            listContainerTwo.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
            selectedTab = 0;
            animateSlider();
        }
    }


    private void selectSecondTab() {
        if(selectedTab == 0) {
            tabOneText.setTextColor(getResources().getColor(R.color.text_dark));
            tabTwoText.setTextColor(getResources().getColor(R.color.orange_deep));
            loadingContainer.setVisibility(View.GONE);
            listContainerTwo.setVisibility(View.VISIBLE);
            selectedTab = 1;
            animateSlider();
        }
    }


    private void animateSlider() {
        RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams)sliderView.getLayoutParams();
        int leftMargin = sliderParams.leftMargin;
        Animation anim;
        // Slides between 0 and sliderWidth: back to 0 for the first tab and out to sliderWidth for
        // the second. Fill-after keeps the end position after the 200 ms run.
        if(selectedTab == 0) {
            anim = new TranslateAnimation(sliderWidth, 0, 0, 0);
        } else {
            anim = new TranslateAnimation(0, sliderWidth, 0, 0);
        }

        anim.setFillAfter(true);
        anim.setDuration(200);
        sliderView.setAnimation(anim);
        sliderView.startAnimation(anim);
    }


    /**
     * Builds a new array with the redeemed voucher first, followed by the old entries: [A, B]
     * becomes [new, A, B]. It then sets a new adapter and updates both this fragment's count and
     * the wallet activity's voucher text to 3.
     */
    void addExchangedVoucher(JSONObject newVoucher) {
        // An empty list was showing its hint, so the list view is made visible before the first
        // entry is added.
        if(availableVouchers.length() == 0) {
            emptyTextOne.setVisibility(View.GONE);
            listViewOne.setVisibility(View.VISIBLE);
        }
        JSONArray newList = new JSONArray();
        try {
            newList.put(0, newVoucher);
            int i = 0;
            while(i < availableVouchers.length()) {
                newList.put(i + 1, availableVouchers.getJSONObject(i));
                i++;
            }

            availableVouchers = newList;
            availableAdapter = new VoucherAdapter(this, newList);
            listViewOne.setAdapter(availableAdapter);
            countText.setText("您还有" + newList.length() + "张代金券未使用");

            // The activity is null when the fragment is detached; in that case only this
            // fragment's views change.
            MyWalletActivity walletActivity = (MyWalletActivity)getActivity();
            if(walletActivity != null) {
                walletActivity.getVoucherText().setText(newList.length() + "");
            }
        } catch(JSONException je) {
            je.printStackTrace();
        }
    }


    private void showExchangeDialog() {
        // A new dialog is built on every tap. The field holds the latest one, which the listeners
        // and onDestroy dismiss.
        exchangeDialog = new Dialog(getActivity(), R.style.OutSideDialog);
        exchangeDialog.show();
        Window window = exchangeDialog.getWindow();
        View dialogView = inflater.inflate(R.layout.view_exchange_code, null);
        window.setContentView(dialogView);

        TextView submitText = (TextView)window.findViewById(R.id.dialog_submit_text);
        TextView cancelText = (TextView)window.findViewById(R.id.dialog_cancel_text);
        EditText codeInput = (EditText)window.findViewById(R.id.exchange_code_text);

        submitText.setOnClickListener(new VoucherSubmitClickListener(this, codeInput));
        cancelText.setOnClickListener(new DialogCancelClickListener(this));
    }


    /**
     * VoucherSubmitClickListener calls this with a non-empty code. The loading dialog shown here
     * stays open until a reply handler or showRequestError closes it.
     */
    void redeemCoupon(String exchangeCode) {
        loadingDialog = new MessageDialog(getActivity());
        loadingDialog.show();
        exchangeParams = new HashMap();
        exchangeParams.put("coupon", exchangeCode);

        if(token != null && !token.equals("")) {
            new Thread(new TimedPayTask("https://api.example/users/Userfinancial/changecoupon", exchangeParams, userId, userKey, token, exchangeHandler)).start();
        } else {
            // requestType "2" makes VoucherLoginHandler resend exchangeParams as a redeem request
            // once a token arrives.
            requestType = "2";
            new Thread(new TokenFetchTask(userId, userKey, tokenHandler)).start();
        }
    }


    /**
     * Returns to the initial loading state: hides every list and hint, shows the waiting view and
     * colors the first tab. It slides the slider back if the used tab was showing, then reloads,
     * because loadCount is 0 again.
     */
    public void refresh() {
        loadCount = 0;
        listContainerOne.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        listViewOne.setVisibility(View.GONE);
        emptyTextOne.setVisibility(View.GONE);
        listContainerTwo.setVisibility(View.GONE);
        listViewTwo.setVisibility(View.GONE);
        emptyTextTwo.setVisibility(View.GONE);

        tabOneText.setTextColor(getResources().getColor(R.color.orange_deep));
        tabTwoText.setTextColor(getResources().getColor(R.color.text_dark));
        RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams)sliderView.getLayoutParams();
        int rightMargin = sliderParams.rightMargin;
        if(selectedTab == 1 && rightMargin == 0) {
            TranslateAnimation anim = new TranslateAnimation(sliderWidth, 0, 0, 0);
            anim.setFillAfter(true);
            anim.setDuration(200);
            sliderView.startAnimation(anim);
        }
        selectedTab = 0;
        loadAccountInfo();
    }

}
