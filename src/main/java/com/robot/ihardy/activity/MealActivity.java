/*
 * Shows purchasable wash meal packages on a five-seat tab and a seven-seat tab, and routes a
 * chosen meal into payment. onCreate builds the views, starts the list request on a background
 * thread with listHandler, reads the user's cached cars into hasFiveSeat and hasSevenSeat, and
 * registers with EventBus. showLists sorts each seat group, fills both ListViews and opens the tab
 * that matches the cached car. submitOrder then compares the selected meal's seatCount with those
 * car flags and opens either a PayPopupWindow or an add-car prompt. A BalanceChangedEvent can
 * reset the local balance and shows the recommend dialog, and onDestroy unregisters and closes any
 * open dialogs.
 */
package com.robot.ihardy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.ListViewUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.PayPopupWindow;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.BalanceChangedEvent;
import com.robot.ihardy.view.RechargeDialog;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * userId, token and sessionKey are set in requestMealList and reused by reload and by the pay
 * popups. price, infoId, seatCount and userFlag describe the selected meal and must hold values
 * before submitOrder runs.
 */
public class MealActivity extends BaseActivity implements View.OnClickListener {
    int rowHeight;
    int itemPadding = 0;
    private LinearLayout contentLayout;
    private RelativeLayout titleBar, fiveLayout, sevenLayout;
    private ListView fiveList, sevenList;
    private TextView fiveTab, sevenTab, indicator, payButton, emptyFiveText,
            emptySevenText;
    ScrollView scrollView;
    private int tabState = 0; // 0表示显示五座列表,1表示七座
    private int indicatorWidth; // 滑动条宽度
    private MealListAdapter fiveAdapter, sevenAdapter;
    /**
     * Cached five seat data
     */
    JSONArray fiveItems;
    /**
     * Cached seven seat data
     */
    JSONArray sevenItems;
    String price, infoId, seatCount, userFlag, sessionKey;
    Map payParams;
    String userId, token;
    Map requestParams;
    /**
     * Car record read from AppointmentStore for userId; its "fiveorseven" value decides which tab
     * showLists opens.
     */
    private JSONObject cachedCarInfo;
    /**
     * Kept as a string and parsed in submitOrder and onEventMainThread; submitOrder turns null,
     * empty or "null" back into "0.00" before parsing.
     */
    String balance = "0.00";
    private String city;
    public MessageDialog loadingDialog;
    private Dialog pendingDialog, errorDialog;
    private RechargeDialog rechargeDialog;
    Dialog recommendDialog, addCarDialog;
    String dialogTitle, dialogMessage;
    // Car status fetched from the local cache.
    private boolean hasFiveSeat, hasSevenSeat;
    MyApplication app;
    private int hintSize;
    SpannableString searchHint, noRecommendHint;

    /**
     * Each handler is given to a background task that reports back through it: fallbackHandler to
     * TokenFetchTask when the session key must be renewed, listHandler to the meal list
     * TimedPayTask, and payHandler to PayPopupWindow.
     */
    private Handler fallbackHandler = new PayCheckHandler(this);
    Handler listHandler = new MealListHandler(this);
    Handler payHandler = new BalanceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        initViews();
    }

    /**
     * Returns a new array in display order: festival meals (type "2"), then recommended meals
     * (type "1"), then flagged normal meals (type "0" with flag "1"), then everything else. Input
     * order is kept inside each group. For example, type/flag pairs [0/0, 1/0, 2/0, 0/1] come out
     * as [2/0, 1/0, 0/1, 0/0]. An item missing "type" or "flag" makes getString throw, and that
     * item is left out of the result.
     */
    private JSONArray sortItems(JSONArray array) {
        JSONArray sortedItems = new JSONArray();
        JSONArray recommendItems = new JSONArray();
        JSONArray festivalItems = new JSONArray();
        JSONArray normalItems = new JSONArray();
        JSONArray flagItems = new JSONArray();
        // 1. 按类型和标记对套餐分组
        for (int index = 0; index < array.length(); index++) {
            try {
                JSONObject item = array.getJSONObject(index);
                String type = item.getString("type");
                String flag = item.getString("flag");
                if (type.equals("1")) {
                    recommendItems.put(item);
                } else if (type.equals("2")) {
                    festivalItems.put(item);
                } else if (type.equals("0") && flag.equals("1")) {
                    flagItems.put(item);
                } else {
                    normalItems.put(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 3. 重新纳入列表中
        for (int index = 0; index < festivalItems.length(); index++) {
            try {
                sortedItems.put(festivalItems.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int index = 0; index < recommendItems.length(); index++) {
            try {
                sortedItems.put(recommendItems.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 4. 处理被标记的普通套餐
        for (int index = 0; index < flagItems.length(); index++) {
            try {
                sortedItems.put(flagItems.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int index = 0; index < normalItems.length(); index++) {
            try {
                sortedItems.put(normalItems.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sortedItems;
    }

    /**
     * requestMealList has to run before loadCarInfos and before any click can reach reload. It
     * sets userId, token, sessionKey and requestParams, and it creates loadingDialog, which
     * showLists and onDestroy dismiss.
     */
    private void initViews() {
        app = (MyApplication) getApplication();
        ActivityCollector.getInstance().addActivity(this);
        itemPadding = getResources()
                .getDimensionPixelSize(R.dimen.app_margin_mini);
        hintSize = getResources()
                .getDimensionPixelSize(R.dimen.text_size_small);
        rowHeight = getResources().getDimensionPixelSize(R.dimen.row_height);
        searchHint = new SpannableString("输入推荐技师手机号或代理编号 ,可不用填写");
        noRecommendHint = new SpannableString("活动或普通套餐,技师或代理不能推荐");
        // A single AbsoluteSizeSpan covers the whole text of each hint; the true argument makes
        // the span read hintSize as dip units.
        AbsoluteSizeSpan absoluteSize = new AbsoluteSizeSpan(hintSize, true);
        searchHint.setSpan(absoluteSize, 0, searchHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noRecommendHint.setSpan(absoluteSize, 0, noRecommendHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleBar = (RelativeLayout) findViewById(R.id.wash_car_top);
        contentLayout = (LinearLayout) findViewById(R.id.fill_car_content);
        fiveList = (ListView) findViewById(R.id.five_list);
        sevenList = (ListView) findViewById(R.id.seven_list);
        fiveLayout = (RelativeLayout) findViewById(R.id.five_seat_layout);
        sevenLayout = (RelativeLayout) findViewById(R.id.seven_seat_layout);
        fiveTab = (TextView) findViewById(R.id.five_seat_car);
        sevenTab = (TextView) findViewById(R.id.seven_seat_car);
        indicator = (TextView) findViewById(R.id.horizontal_scroller);
        emptyFiveText = (TextView) findViewById(R.id.empty_five_list);
        emptySevenText = (TextView) findViewById(R.id.empty_seven_list);
        payButton = (TextView) findViewById(R.id.fill_car_pay);
        scrollView = (ScrollView) findViewById(R.id.main_scroll);
        // The indicator width must be set before any tab switch, because animateIndicator moves
        // the bar by exactly that width.
        initIndicator();
        requestMealList();
        loadCarInfos();
        bindListeners();
        // Paired with the unregister call in onDestroy; without this registration
        // onEventMainThread is never called.
        EventBus.getDefault().register(this);
    }

    /**
     * A seat group shows its empty text instead of a list when its array is null or empty, or when
     * authed is false, so authed false hides both lists. A non-empty group is sorted by sortItems
     * and given a new MealListAdapter, which replaces any earlier adapter on that list.
     */
    final void showLists(JSONArray fiveMeals, JSONArray sevenMeals, boolean authed) {
        if (fiveMeals == null || fiveMeals.length() == 0 || !authed) {
            fiveList.setVisibility(View.GONE);
            emptyFiveText.setVisibility(View.VISIBLE);
        } else {
            emptyFiveText.setVisibility(View.GONE);
            fiveList.setVisibility(View.VISIBLE);
            // 对五座套餐进行排序,按规则进行
            JSONArray sortedItems = sortItems(fiveMeals);
            fiveAdapter = new MealListAdapter(this, sortedItems);
            fiveList.setAdapter(fiveAdapter);
            ListViewUtils.setHeightToContent(fiveList);
        }
        if (sevenMeals == null || sevenMeals.length() == 0 || !authed) {
            sevenList.setVisibility(View.GONE);
            emptySevenText.setVisibility(View.VISIBLE);
        } else {
            emptySevenText.setVisibility(View.GONE);
            sevenList.setVisibility(View.VISIBLE);
            // 对七座套餐进行排序
            JSONArray sortedItems = sortItems(sevenMeals);
            sevenAdapter = new MealListAdapter(this, sortedItems);
            sevenList.setAdapter(sevenAdapter);
            ListViewUtils.setHeightToContent(sevenList);
        }

        // Closes the spinner opened by requestMealList or reload.
        loadingDialog.dismiss();
        contentLayout.setVisibility(View.VISIBLE);
        // The starting tab comes from the car cached for userId. "7" opens the seven-seat tab, and
        // a missing record falls back to "5".
        AppointmentStore store = new AppointmentStore(this);
        cachedCarInfo = store.getCar(userId);
        if (cachedCarInfo == null) {
            showResult("5");
        } else {
            try {
                // A record without "fiveorseven" throws here, and the tab stays as it was.
                showResult(cachedCarInfo.getString("fiveorseven"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each tab gets half the screen width. For example, a 1080 px wide screen gives 540 px, which
     * is also the distance the indicator slides.
     */
    private void initIndicator() {
        indicatorWidth = AppUtils.getScreenWidth(this) / 2;
        indicator.setWidth(indicatorWidth);
    }

    /**
     * city comes from the "city" extra. It stays null when no extras are passed and is sent as it
     * is. reload reuses the same requestParams map.
     */
    private void requestMealList() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            city = extras.getString("city");
        }
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        userId = AppUtils.getLoggedInPhone(this);
        token = AppUtils.getDeviceSn(this);
        sessionKey = app.getToken();
        requestParams = new HashMap<String, String>();
        requestParams.put("city", city);
        new Thread(new TimedPayTask("https://api.washservice.example/publics/Service/showlist", requestParams,
                userId, token, sessionKey, listHandler)).start();
    }

    /**
     * Sets the car flags from JSON cached under "<phone>_car_infos". A missing or empty cache sets
     * both flags true, and an empty "row" array sets both false. Otherwise a row whose
     * "fiveorseven" is "5" sets hasFiveSeat, and any other value sets hasSevenSeat. For example,
     * rows "5","7" set both flags, while a single row "5" sets only hasFiveSeat. On a
     * JSONException the flags keep whatever the earlier rows set; both start false.
     */
    private void loadCarInfos() {
        // 从缓存再次加载车辆的相关信息,以便在后面创建订单使用
        String key = AppUtils.getLoggedInPhone(this) + "_car_infos";
        String cachedInfo = DataCache.open(this).getAsString(key);
        if (cachedInfo == null || cachedInfo.equals("")) {
            hasFiveSeat = true;
            hasSevenSeat = true;
        } else {
            try {
                JSONObject json = new JSONObject(cachedInfo);
                JSONArray array = json.getJSONArray("row");
                if (array.length() == 0) {
                    hasFiveSeat = false;
                    hasSevenSeat = false;
                } else {
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject item = array.getJSONObject(index);
                        String seatNumber = item.getString("fiveorseven");
                        if (seatNumber.equals("5")) {
                            hasFiveSeat = true;
                        } else {
                            hasSevenSeat = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the list for the given seat count.
     *
     * @param type "5" or "7"
     */
    private void showResult(String type) {
        // First resets to the five-seat layout. selectFirstTab only acts when tabState is 1, and
        // selectSecondTab then switches over when type is "7", so any other value ends on the
        // five-seat tab.
        sevenLayout.setVisibility(View.GONE);
        fiveLayout.setVisibility(View.VISIBLE);
        selectFirstTab();
        if (type.equals("7")) {
            selectSecondTab();
        }
    }

    /**
     * Shows the default toast and makes the button visible. Tapping the button reaches onClick's
     * fill_car_pay case, which calls reload to request the list again.
     */
    final void showPayButton() {
        ToastUtil.showDefaultToast(this);
        payButton.setVisibility(View.VISIBLE);
        payButton.setOnClickListener(this);
    }

    /**
     * Opens login when there is no logged-in userId. Otherwise it parses price and balance, so
     * price must be a numeric string or parseDouble throws. It then builds payParams and checks
     * the meal's seatCount against the car flags. With no car it shows a toast; with both seat
     * types it pays directly; with only one type it pays only when seatCount matches that type.
     * For example, hasFiveSeat alone with seatCount "7" leads to showNoCarDialog.
     */
    final void submitOrder() {
        Log.v("---washapp---", "five=" + hasFiveSeat + " seven=" + hasSevenSeat);
        if (userId == null || userId.equals("")) {
            startLoginActivity(this);
        } else {
            // 处理余额为空的情况
            if (balance == null || balance.equals("") || balance.equals("null")) {
                balance = "0.00";
            }
            double totalMoney = Double.parseDouble(price);
            double remainMoney = Double.parseDouble(balance);
            payParams = new HashMap<String, Object>();
            payParams.put("user_flag", userFlag);
            payParams.put("info_id", infoId);
            payParams.put("city", city);
            payParams.put("price", price);
            // 对不同情况的车辆进行判断
            if (!hasFiveSeat && !hasSevenSeat) {
                // 还未添加车辆
                ToastUtil.showToast(this, "您还未添加车辆,请先添加车辆");
            } else if (hasFiveSeat && hasSevenSeat) {
                // 五座和七座都有,直接使用所选的套餐
                new PayPopupWindow(MealActivity.this, scrollView, totalMoney,
                        remainMoney, payParams, 1,
                        userId, token, sessionKey, payHandler);
            } else if (hasFiveSeat && !hasSevenSeat) {
                // 若当前套餐和用户的座位数相同,则直接使用
                if (seatCount.equals("5")) {
                    new PayPopupWindow(MealActivity.this, scrollView,
                            totalMoney, remainMoney, payParams,
                            1, userId, token,
                            sessionKey, payHandler);
                } else {
                    showNoCarDialog();
                }
            } else if (!hasFiveSeat && hasSevenSeat) {
                if (seatCount.equals("7")) {
                    new PayPopupWindow(MealActivity.this, scrollView,
                            totalMoney, remainMoney, payParams,
                            1, userId, token,
                            sessionKey, payHandler);
                } else {
                    showNoCarDialog();
                }
            }
        }
    }

    /**
     * Offers the other seat type when the selected meal doesn't match the user's only car type.
     * seatCount is the selected meal, so "5" means the user only has seven-seat cars.
     */
    private void showNoCarDialog() {
        addCarDialog = new Dialog(this, R.style.MyDialog);
        addCarDialog.show();
        Window window = addCarDialog.getWindow();
        View customView = getLayoutInflater().inflate(
                R.layout.dialog_have_no_car, null);
        // The content is set on the window after show(), which replaces the dialog's layout, so
        // the views below are looked up through the window.
        window.setContentView(customView);
        TextView titleText = (TextView) window.findViewById(R.id.have_car_title);
        TextView messageText = (TextView) window
                .findViewById(R.id.dialog_auth_success_message);
        TextView gotoText = (TextView) window.findViewById(R.id.goto_redeem);
        TextView cancelText = (TextView) window.findViewById(R.id.cancel_goto);

        if (seatCount.equals("5")) {
            titleText.setText("您只有七座车辆");
            messageText.setText("需要购买五座套餐吗?");
        } else {
            titleText.setText("您只有五座车辆");
            messageText.setText("需要购买七座套餐吗?");
        }
        gotoText.setOnClickListener(new PayClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Displays dialogTitle and dialogMessage, which must be set first. The container's top margin
     * is half the height of the decoded dialog_top_round image; for example, a 120 px tall image
     * gives 60 px. The bitmap is decoded only to read that height.
     */
    final void showRecommendDialog() {
        recommendDialog = new Dialog(this, R.style.MyDialog);
        recommendDialog.show();
        Window window = recommendDialog.getWindow();
        View customView = getLayoutInflater().inflate(
                R.layout.dialog_instruction, null);
        window.setContentView(customView);
        LinearLayout dialogLayout = (LinearLayout) customView
                .findViewById(R.id.dialog_container);
        RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) dialogLayout
                .getLayoutParams();
        Bitmap top = BitmapFactory.decodeResource(getResources(),
                R.drawable.dialog_top_round);
        margins.topMargin = top.getHeight() / 2;
        TextView titleText = (TextView) customView.findViewById(R.id.title);
        TextView messageText = (TextView) customView
                .findViewById(R.id.tv_dialog_message);
        titleText.setText(dialogTitle);
        messageText.setText(dialogMessage);
        TextView dismissText = (TextView) customView
                .findViewById(R.id.dialog_cancel);
        TextView walletText = (TextView) customView
                .findViewById(R.id.wallet_recharge);
        dismissText.setOnClickListener(new MealDismissClickListener(this));
        walletText.setOnClickListener(new MealWalletClickListener(this));
    }

    private void bindListeners() {
        titleBar.setOnClickListener(this);
        fiveTab.setOnClickListener(this);
        sevenTab.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    /**
     * The title bar works as a back button, the two tabs switch lists, and the pay button goes to
     * reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wash_car_top:
                exit();
                break;
            case R.id.five_seat_car:
                selectFirstTab();
                break;
            case R.id.seven_seat_car:
                selectSecondTab();
                break;
            case R.id.fill_car_pay:
                reload();
                break;
            default:
                break;
        }
    }

    /**
     * A null, empty or "overdue" session key is sent to TokenFetchTask with fallbackHandler first.
     * Otherwise the list is requested again with the requestParams built in requestMealList.
     */
    private void reload() {
        payButton.setVisibility(View.GONE);
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        if (sessionKey == null || sessionKey.equals("")
                || sessionKey.equals("overdue")) {
            new Thread(new TokenFetchTask(userId, token, fallbackHandler))
                    .start();
        } else {
            new Thread(new TimedPayTask("https://api.washservice.example/publics/Service/showlist",
                    requestParams, userId, token, sessionKey, listHandler))
                    .start();
        }
    }

    /**
     * Does nothing when the five-seat tab is already active, so repeated taps do not replay the
     * indicator animation or scroll the page.
     */
    private void selectFirstTab() {
        if (tabState == 1) {
            fiveTab.setTextColor(getResources().getColor(R.color.highlight));
            sevenTab.setTextColor(getResources().getColor(
                    R.color.textColorPrimary));
            sevenLayout.setVisibility(View.GONE);
            fiveLayout.setVisibility(View.VISIBLE);
            tabState = 0;
            animateIndicator();
        }
    }

    /**
     * Same guard as selectFirstTab: the switch happens only when coming from the five-seat tab.
     */
    private void selectSecondTab() {
        if (tabState == 0) {
            fiveTab.setTextColor(getResources().getColor(
                    R.color.textColorPrimary));
            sevenTab.setTextColor(getResources().getColor(R.color.highlight));
            fiveLayout.setVisibility(View.GONE);
            sevenLayout.setVisibility(View.VISIBLE);
            tabState = 1;
            animateIndicator();
        }
    }

    /**
     * Slides the bar over 200 ms between x=0 (five-seat) and x=indicatorWidth (seven-seat).
     * setFillAfter keeps the bar at the end point instead of snapping back, and the page scrolls
     * to the top after each switch.
     */
    private void animateIndicator() {
        TranslateAnimation animation;
        if (tabState == 0) {
            animation = new TranslateAnimation(indicatorWidth, 0, 0, 0);
        } else {
            animation = new TranslateAnimation(0, indicatorWidth, 0, 0);
        }
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicator.setAnimation(animation);
        indicator.startAnimation(animation);
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        // loadingDialog is set because requestMealList creates it during onCreate. Each of the
        // other dialogs is dismissed only if it was created and is still showing.
        loadingDialog.dismiss();
        EventBus.getDefault().unregister(this);
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (addCarDialog != null && addCarDialog.isShowing()) {
            addCarDialog.dismiss();
        }
        if (recommendDialog != null && recommendDialog.isShowing()) {
            recommendDialog.dismiss();
        }
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread because of the method name. If the price is above the
     * balance, the balance drops to "0.00"; for example, price "30" with balance "12.50" gives
     * "0.00". The recommend dialog is then shown. price must already be numeric here.
     */
    public void onEventMainThread(BalanceChangedEvent holder) {
        if (holder != null) {
            if (Double.parseDouble(price) > Double.parseDouble(balance)) {
                balance = "0.00";
            }
            showRecommendDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exit finishes the screen with the zoom-out transition before the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.unzoom_enter, R.anim.unzoom_exit);
    }
}
