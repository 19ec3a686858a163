/*
 * Shows a two-tab list of five-seat and seven-seat meal packages and starts their purchase.
 * onActivityCreated binds the views, registers a "select_car" receiver, reads the cached car seat
 * types through loadCarTypes and then calls requestMeals, which posts the city on a background
 * thread and sends the reply to requestHandler. The tab handlers swap the adapter between the two
 * meal lists and slide the indicator according to tabIndex. buyMeal compares a meal's seat number
 * with the cached car types to start an OrderPayment, open a dialog, show a toast or go to login.
 * orderInProgress, price and balance then decide what an OrderEvent from EventBus does.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.LoginActivity;
import com.robot.ihardy.activity.MainActivity;
import com.robot.ihardy.activity.ServiceActivity;
import com.robot.ihardy.bean.MealInfo;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.util.OrderEvent;
import com.robot.ihardy.util.OrderPayment;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.DeleteEdittext;
import com.robot.ihardy.view.PromptDialog;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealFragment extends Fragment implements View.OnClickListener {
    private ListView mealListView;
    private MealAdapter mealAdapter;
    private MyApplication app;
    String userToken;
    String userAccount;
    String accessToken;
    String city;
    private TextView fiveSeatTab;
    private TextView sevenSeatTab;
    private RelativeLayout emptyLayout;
    private TextView indicatorView;
    private TextView serviceButton;
    RelativeLayout bannerLayout;
    /**
     * Selected tab: 0 means the five-seat list is shown and 1 the seven-seat list; the tab
     * handlers only act when switching away from the current value.
     */
    private int tabIndex;
    /**
     * Half the screen width, used both as the indicator width and as the slide distance between
     * the two tabs.
     */
    private int sliderWidth;
    private TextView emptyText;
    RelativeLayout sideLayout;
    LinearLayout contentLayout;
    private CarSelectReceiver carSelectReceiver;
    private Map requestParams;
    /**
     * Meal lists for each seat count; the show methods sort them in place and treat null like an
     * empty list.
     */
    ArrayList fiveSeatMeals;
    ArrayList sevenSeatMeals;
    /**
     * Hint texts built once in onActivityCreated, both carrying the same absolute-size span.
     */
    SpannableString referralHint;
    SpannableString normalMealHint;
    TextView reloadButton;

    String promptTitle;
    String promptMessage;

    // 判断是否有五座、七座车辆
    boolean hasFiveSeatCar;
    boolean hasSevenSeatCar;
    JSONObject carInfo;
    /**
     * Set whenever a payment is started and cleared when the fragment is hidden; only while it is
     * true does an OrderEvent open the prompt dialog.
     */
    boolean orderInProgress;

    /**
     * Price of the meal last passed to buyMeal; onEventMainThread compares it with balance.
     */
    double price;
    double balance;
    Map orderParams;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    /**
     * requestHandler receives the meal-list request result, while orderHandler is handed to each
     * OrderPayment started by buyMeal.
     */
    private Handler requestHandler = new MealRequestHandler(this);
    Handler orderHandler = new OrderHandler(this);

    /**
     * 去掉推荐人文本的前缀：以“技”开头时去掉前6个字符，否则去掉前5个字符
     */
    static String stripReferrerPrefix(String text) {
        // Null or empty gives "". Otherwise a text starting with "技" loses its first six
        // characters and any other text its first five, so a ten-character text becomes four or
        // five characters.
        return text != null && !text.equals("")
                ? text.substring(0, 1).equals("技") ? text.substring(6, text.length()) : text.substring(5, text.length()) : "";
    }

    /**
     * 从缓存中读取车辆信息，判断是否有五座、七座车辆；无缓存时两者都视为有
     */
    final void loadCarTypes() {
        // Both flags are reset first, so a JSON parse error leaves the user treated as having no
        // cars.
        hasFiveSeatCar = false;
        hasSevenSeatCar = false;
        String carKey = AppUtils.getLoggedInPhone(getActivity()) + "_car_infos";
        DataCache mCacheManager = DataCache.open(getActivity());
        final String carJsonArray = mCacheManager.getAsString(carKey);
        // With no cached entry both seat types count as present, so buyMeal will then order any
        // meal without asking.
        if (carJsonArray != null && !carJsonArray.equals("")) {
            JSONObject object;
            try {
                object = new JSONObject(carJsonArray);
                JSONArray array = object.getJSONArray("row");
                if (array.length() == 0) {
                    hasFiveSeatCar = false;
                    hasSevenSeatCar = false;
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        // Any row whose value is not "5" counts as seven-seat; rows "5" and "7"
                        // together set both flags.
                        if (array.getJSONObject(i).getString("fiveorseven").equals("5"))
                            hasFiveSeatCar = true;
                        else
                            hasSevenSeatCar = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            hasFiveSeatCar = true;
            hasSevenSeatCar = true;
        }
    }

    // 弹出输入推荐人的对话框
    void showReferrerDialog(TextView target, String text) {
        // The dialog is filled to full screen, then the confirm and cancel listeners receive the
        // edit field, the dialog and the target view so they can act on the entered code.
        Dialog referrerDialog = new Dialog(getActivity(), R.style.dialog_theme);
        View referrerView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_voucher, null);
        Window referrerWindow = referrerDialog.getWindow();
        referrerWindow.setContentView(referrerView);
        referrerWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        referrerDialog.show();
        DeleteEdittext referrerEdit = (DeleteEdittext) referrerView.findViewById(R.id.et_referrer_code);
        TextView confirm = (TextView) referrerView.findViewById(R.id.tv_referrer_confirm);
        TextView cancel = (TextView) referrerView.findViewById(R.id.tv_referrer_cancel);
        referrerEdit.setText(text);
        confirm.setOnClickListener(new ReferrerConfirmListener(this, referrerEdit, referrerDialog, target));
        cancel.setOnClickListener(new ReferrerCancelListener(this, referrerDialog));
    }

    // 购买套餐：未登录时跳转登录，否则根据已有车辆的座位数下单
    void buyMeal(String userFlag, MealInfo meal) {
        // An empty or null token means no user is logged in, so the else branch opens the login
        // screen instead.
        if (userToken != null && !userToken.equals("")) {
            String infoId = meal.getInfoId();
            String seatNumber = meal.getSeatNumber();
            // The price string must be numeric; Double.parseDouble throws NumberFormatException
            // otherwise, before orderParams is replaced.
            double mealPrice = Double.parseDouble(meal.getPrice());
            orderParams = new HashMap();
            orderParams.put("user_flag", userFlag);
            orderParams.put("info_id", infoId);
            orderParams.put("city", city);
            orderParams.put("price", String.valueOf(mealPrice));
            orderParams.put("seat_number", seatNumber);
            // Kept in a field so that a later OrderEvent can compare it with balance.
            price = mealPrice;
            if (!hasFiveSeatCar && !hasSevenSeatCar) {
                ToastUtil.showToast(getActivity(), "您还未添加车辆,请先添加车辆");
            } else if (hasFiveSeatCar && hasSevenSeatCar) {
                orderInProgress = true;
                new OrderPayment(getActivity(), mealPrice, balance, orderParams, 1, userToken,
                        userAccount, accessToken, orderHandler);
            } else if (hasFiveSeatCar && !hasSevenSeatCar) {
                // With only five-seat cars, a five-seat meal is ordered directly and any other
                // seat number opens the confirmation dialog instead.
                if (seatNumber.equals("5")) {
                    orderInProgress = true;
                    new OrderPayment(getActivity(), mealPrice, balance, orderParams, 1, userToken,
                            userAccount, accessToken, orderHandler);
                } else {
                    showBuyOtherSeatDialog(seatNumber, mealPrice);
                }
            } else if (!hasFiveSeatCar && hasSevenSeatCar) {
                // Mirror of the previous branch: only a seven-seat meal is ordered without asking.
                if (seatNumber.equals("7")) {
                    orderInProgress = true;
                    new OrderPayment(getActivity(), mealPrice, balance, orderParams, 1, userToken,
                            userAccount, accessToken, orderHandler);
                } else {
                    showBuyOtherSeatDialog(seatNumber, mealPrice);
                }
            }
        } else {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("login_flag", "sliding_login");
            loginIntent.putExtras(bundle);
            startActivity(loginIntent);
            getActivity().overridePendingTransition(R.anim.push_in, R.anim.stay);
        }
    }

    // 按当前车辆的座位数显示对应的套餐列表，默认显示五座
    void showMealsForCurrentCar() {
        // Logged-out users always see the five-seat list.
        if (userToken != null && !userToken.equals("")) {
            // The selected car comes from AppointmentStore keyed by the user token; no car falls
            // back to five seats, a "5" car picks five seats and any other value picks seven.
            carInfo = new AppointmentStore(getActivity()).getCar(userToken);
            if (carInfo == null) {
                showFiveSeatMeals();
            } else {
                try {
                    if (carInfo.getString("fiveorseven").equals("5")) {
                        showFiveSeatMeals();
                    } else {
                        showSevenSeatMeals();
                    }
                } catch (JSONException e) {
                    // If the car JSON lacks "fiveorseven", neither list is redrawn and the current
                    // view stays.
                    e.printStackTrace();
                }
            }
        } else {
            showFiveSeatMeals();
        }
    }

    void showReloadButton() {
        // Swaps the content area for the retry button; clicking it, handled in onClick, reverses
        // this and calls requestMeals again.
        contentLayout.setVisibility(View.GONE);
        reloadButton.setVisibility(View.VISIBLE);
        reloadButton.setOnClickListener(this);
    }

    boolean markOrderInProgress() {
        // Always returns true after setting the flag, so callers can use it inside a boolean
        // expression.
        orderInProgress = true;
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        indicatorView = (TextView) getView().findViewById(R.id.slider_view);
        serviceButton = (TextView) getView().findViewById(R.id.nsbtn_meal);
        bannerLayout = (RelativeLayout) getView().findViewById(R.id.meal_top_rel);
        sideLayout = (RelativeLayout) getView().findViewById(R.id.main_rel_left);
        contentLayout = (LinearLayout) getView().findViewById(R.id.meal_content);
        mealListView = (ListView) getView().findViewById(R.id.mealList);
        fiveSeatTab = (TextView) getView().findViewById(R.id.fiveseats);
        sevenSeatTab = (TextView) getView().findViewById(R.id.sevenseats);
        reloadButton = (TextView) getView().findViewById(R.id.try_again);
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.meal_list_empty_rel);
        emptyText = (TextView) getView().findViewById(R.id.meal_empty_txt);

        loadingImage = (ImageView) getView().findViewById(R.id.fg_loading);
        // The token is read here as well as in requestMeals, because the tab and buy code also
        // rely on it.
        this.userToken = AppUtils.getLoggedInPhone(getActivity());
        // The loading image's background must be an AnimationDrawable, or this cast fails.
        loadingAnimation=(AnimationDrawable) this.loadingImage.getBackground();
        this.loadingAnimation.start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_car");
        // 套餐中，改变选择的车辆时调用此广播
        carSelectReceiver = new CarSelectReceiver(this);
        // Registered here and unregistered in onDestroy; both must stay paired to avoid a leaked
        // receiver.
        getActivity().registerReceiver(carSelectReceiver, intentFilter);
        fiveSeatTab.setOnClickListener(this);
        sevenSeatTab.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        // On a 1080-pixel-wide screen this gives 540, so each tab and the indicator span half the
        // width.
        sliderWidth = AppUtils.getScreenWidth(getActivity()) / 2;
        indicatorView.setWidth(sliderWidth);
        int mealHintSpan = this.getResources().getDimensionPixelSize(R.dimen.eighteen_px);
        referralHint = new SpannableString("输入推荐技师手机号或代理编号 ,可不用填写");
        normalMealHint = new SpannableString("活动或普通套餐,技师或代理不能推荐");
        // The true flag makes the size count as dip, and the same span object is set on both hint
        // strings.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(mealHintSpan, true);
        referralHint.setSpan(span, 0, referralHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        normalMealHint.setSpan(span, 0, normalMealHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Car types are loaded before the request, so seat checks in buyMeal are ready when the
        // list arrives.
        this.loadCarTypes();
        requestMeals();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fiveseats: {
                // Only acts when the seven-seat tab is showing, so tapping the current tab does
                // not redraw or re-animate.
                if (tabIndex == 1) {
                    showFiveSeatMeals();
                    tabIndex = 0;
                    playSliderAnimation();
                }
                break;
            }

            case R.id.sevenseats: {
                // showSevenSeatMeals itself checks tabIndex and updates it, which is why this case
                // has no guard.
                showSevenSeatMeals();
                break;
            }
            case R.id.nsbtn_meal: {
                Intent serviceIntent = new Intent(getActivity(), ServiceActivity.class);
                // city may still be null here if no location was known when requestMeals ran.
                serviceIntent.putExtra("current_city", city);
                startActivity(serviceIntent);
                getActivity().overridePendingTransition(R.anim.push_in, R.anim.stay);
                break;
            }
            case R.id.try_again:
                reloadButton.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Restarts the loading animation before the new request so it runs while waiting
                // for the reply.
                this.loadingAnimation.start();
                requestMeals();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered in onCreateView and unregistered in onDestroy, so OrderEvent delivery lasts
        // from view creation to destruction.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.main_page_left, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(carSelectReceiver);
        super.onDestroy();
    }

    public void onEventMainThread(OrderEvent e) {
        if (e != null) {
            // Events are ignored unless a payment was started from this fragment and it has not
            // been hidden since.
            if (orderInProgress) {
                // When the price reaches or exceeds the balance the balance is treated as spent:
                // price 100 with balance 80 sets balance to 0, while price 50 with balance 80
                // leaves it at 80.
                if (price >= balance)
                    balance = 0;
                new PromptDialog(getActivity(), promptTitle, promptMessage);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment clears the order flag, so later OrderEvents no longer open the
        // prompt.
        if (hidden == true)
            orderInProgress = false;
        super.onHiddenChanged(hidden);
    }

    private void requestMeals() {
        // The host must be a MainActivity for this cast; without location info the previous city
        // value is reused.
        if (getActivity() != null)
            if (((MainActivity) getActivity()).getLocationInfo() != null)
                city = ((MainActivity) getActivity()).getLocationInfo().getCity();
        // Credentials are re-read on every request so a login since the last call is picked up.
        userToken = AppUtils.getLoggedInPhone(getActivity());
        userAccount = AppUtils.getDeviceSn(getActivity());
        accessToken = app.getToken();
        requestParams = new HashMap();
        requestParams.put("city", city);
        requestParams.put("get", "transfer");
        String mealUrl = "https://service.example/publics/Service/index";
        TimedPayTask post = new TimedPayTask(mealUrl, requestParams, userToken, userAccount,
                accessToken, requestHandler);
        // The task runs on its own thread and sends its result to requestHandler, which works on
        // the UI side.
        new Thread(post).start();
    }

    private void playSliderAnimation() {
        TranslateAnimation anim;
        // Going back to tab 0 slides the indicator from sliderWidth to 0, while tab 1 slides it
        // from 0 to sliderWidth; fill-after keeps it at the end position.
        if (tabIndex == 0) {
            anim = new TranslateAnimation(sliderWidth, 0, 0, 0);
        } else {
            anim = new TranslateAnimation(0, sliderWidth, 0, 0);
        }
        anim.setFillAfter(true);
        anim.setDuration(200);
        indicatorView.setAnimation(anim);
        indicatorView.startAnimation(anim);
    }


    /**
     * tab is the seat number of the meal the user chose, so "5" means they own only seven-seat
     * cars; buyMeal passes the meal price as moneyGap to the confirm listener.
     */
    final void showBuyOtherSeatDialog(String tab, double moneyGap) {
        final Dialog buyMealDialog = new Dialog(getActivity(), R.style.dialog_theme);
        Window bmDialogWindow = buyMealDialog.getWindow();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View buyMealView = inflater.inflate(R.layout.buy_meal_dialog, null);
        bmDialogWindow.setContentView(buyMealView);
        buyMealDialog.show();

        final TextView title = (TextView) bmDialogWindow.findViewById(R.id.bm_title);
        final TextView buyHintFive = (TextView) bmDialogWindow.findViewById(R.id.buy_meal_hint_five);
        final TextView confirm = (TextView) bmDialogWindow.findViewById(R.id.bm_confirm);
        final TextView cancel = (TextView) bmDialogWindow.findViewById(R.id.bm_cancel);
        if (tab.equals("5")) {
            title.setText("您只有七座车辆");
            buyHintFive.setText("需要购买五座套餐吗?");
        } else {
            title.setText("您只有五座车辆");
            buyHintFive.setText("需要购买七座套餐吗?");
        }
        confirm.setOnClickListener(new BuyMealConfirmListener(this, buyMealDialog, moneyGap));
        cancel.setOnClickListener(new BuyMealCancelListener(this, buyMealDialog));
    }

    /**
     * Highlights the five-seat tab and swaps in a new adapter, but leaves tabIndex and the slider
     * to the caller.
     */
    final void showFiveSeatMeals() {
        // A list not loaded yet is left null and shows the empty view; MealInfo must be
        // Comparable.
        if (this.fiveSeatMeals != null) Collections.sort(this.fiveSeatMeals);
        this.fiveSeatTab.setTextColor(this.getResources().getColor(R.color.green_highlight));
        this.sevenSeatTab.setTextColor(this.getResources().getColor(R.color.green_light));
        // An empty or missing list hides the list view and shows the five-seat empty message.
        if (this.fiveSeatMeals == null || this.fiveSeatMeals.size() <= 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyText.setText("暂无五座套餐");
            this.mealListView.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.mealListView.setVisibility(View.VISIBLE);
            this.mealAdapter = new MealAdapter(this, this.fiveSeatMeals);
            this.mealListView.setAdapter(this.mealAdapter);
        }
    }

    final void showSevenSeatMeals() {
        // Only runs when the five-seat tab is current, so repeated taps on the seven-seat tab do
        // nothing.
        if (this.tabIndex == 0) {
            // As in the five-seat case, a null list is not sorted and shows the empty view.
            if (this.sevenSeatMeals != null) Collections.sort(this.sevenSeatMeals);
            this.fiveSeatTab.setTextColor(this.getResources().getColor(R.color.green_light));
            this.sevenSeatTab.setTextColor(this.getResources().getColor(R.color.green_highlight));
            if (this.sevenSeatMeals != null && this.sevenSeatMeals.size() > 0) {
                this.emptyLayout.setVisibility(View.GONE);
                this.mealListView.setVisibility(View.VISIBLE);
                this.mealAdapter = new MealAdapter(this, this.sevenSeatMeals);
                this.mealListView.setAdapter(this.mealAdapter);
            } else {
                this.mealListView.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.emptyText.setText("暂无七座套餐");
            }
            // tabIndex changes before the animation because playSliderAnimation picks the
            // direction from it.
            this.tabIndex = 1;
            this.playSliderAnimation();
        }
    }
}
