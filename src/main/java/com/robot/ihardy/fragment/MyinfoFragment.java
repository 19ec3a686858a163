/*
 * Shows the signed-in user's profile page: avatar, name, masked phone, gender, first car and
 * wallet figures, with buttons into other activities. loadData fills three sections (user, car,
 * points and wallet), each taken from a DataCache entry when one exists or requested on a new
 * thread; the requests are handed the handler fields, or loginHandler with a token fetch when the
 * stored token is missing, empty or "overdue". Sections that come from the cache raise loadedCount
 * and successCount at once. checkLoadComplete acts only when loadedCount reaches 3, and then
 * either reveals the content and enables pull refresh or shows a retry link or a toast. Avatar
 * changes also arrive as UserHeaderEvent through EventBus while the view exists.
 */
package com.robot.ihardy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.MyCarActivity;
import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.activity.PepCenterActivity;
import com.robot.ihardy.activity.SetActivity;
import com.robot.ihardy.activity.SignActivity;
import com.robot.ihardy.model.UserHeaderEvent;
import com.robot.ihardy.model.UserInfo;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.view.SharePopup;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class MyinfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Row containers for the page; onActivityCreated makes this fragment the click listener of
     * every one of them except headerLayout.
     */
    private LinearLayout headerLayout;
    private RelativeLayout pepCenterLayout;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout carLayout;
    private LinearLayout balanceLayout;
    private LinearLayout signLayout;
    private RelativeLayout integralLayout;
    private RelativeLayout mealLayout;
    private RelativeLayout voucherLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout settingsLayout;
    
    /**
     * Avatar view, written both by loadData from the URL stored in prefs and by onEventMainThread
     * from a UserHeaderEvent.
     */
    private ImageView headerImage;
    private TextView nameText;
    private TextView phoneText;
    private TextView genderText;
    private TextView carText;
    /**
     * Package-private, so other classes in this package can reach them; showWalletInfo fills them
     * from balance, mealCount, integral and voucherCount.
     */
    TextView balanceText;
    TextView mealCountText;
    TextView integralText;
    TextView couponCountText;
    /**
     * loadingLayout holds the spinner during the first load; on a failed first load
     * checkLoadComplete hides it and shows retryText instead.
     */
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private LinearLayout loadingLayout;
    private TextView retryText;
    /**
     * Avatar URL read from prefs in loadData; the sign row passes it on to SignActivity as
     * "user_header".
     */
    private String headerUrl;
    
    /**
     * Rebuilt by showUserInfo each time a profile JSON is shown.
     */
    private UserInfo userInfo;
    
    //属性声明
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    MyApplication app;
    
    /**
     * The logged-in phone number; it is the prefix of the car cache key and the value that
     * showUserInfo masks for display.
     */
    String userId;
    String userKey;
    String loginToken;
    /**
     * Wallet values that openWallet sends to MyWalletActivity and showWalletInfo displays; they
     * start as null strings and zero counts.
     */
    String balance;
    String integral;
    int mealCount;
    int voucherCount;
    
    /**
     * Profile object from the cache, read by showUserInfo; loadData requests the profile only when
     * this is null.
     */
    JSONObject userJson;
    /**
     * Raw cached car JSON; a null or empty value both count as "no cache" and trigger a request.
     */
    String carJson;
    /**
     * Request bodies: userParams and carParams are sent empty, while pointParams carries pagenum
     * "1".
     */
    Map userParams;
    Map carParams;
    Map pointParams;
    
    /**
     * loadedCount counts sections that have finished and successCount those that succeeded;
     * checkLoadComplete waits for loadedCount to equal exactly 3. Within this class only the retry
     * tap resets them to 0.
     */
    int loadedCount;
    int successCount;
    /**
     * Chooses how checkLoadComplete reports the result: end the pull animation, or switch the
     * full-page loading and retry views.
     */
    boolean pullRefreshing;
    
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    
    /**
     * Set to 1, 2 or 3 when the user, car or point request has to fetch a token first. The point
     * request is made on every loadData pass, so whenever the token is unusable the value left
     * here at the end of the pass is 3.
     */
    int requestType;
    
    //声明Handler
    private Handler loginHandler = new MyinfoLoginHandler(this);
    /**
     * Each handler is created with this fragment when the fragment is constructed; they receive
     * the results of the matching request threads.
     */
    Handler userHandler = new UserDetailHandler(this);
    Handler pointHandler = new PointListHandler(this);
    Handler carHandler = new CarListHandler(this);
    
    /**
     * URL last handed to the image loader. Starting empty means the first non-empty URL from prefs
     * is displayed, and an unchanged URL on a later loadData is not loaded again.
     */
    private String lastHeaderUrl = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so UserHeaderEvents are delivered
        // only while this view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_me, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        app = (MyApplication) getActivity().getApplication();
        // The same preferences file holds the avatar URL under "<phone>_user_header" and is passed
        // on to SharePopup.
        prefs = getActivity().getSharedPreferences("mySharedPrederences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        headerLayout = (LinearLayout) getView().findViewById(R.id.header_layout);
        pepCenterLayout = (RelativeLayout) getView().findViewById(R.id.pep_center);
        scrollView = (PullToRefreshScrollView) getView().findViewById(R.id.scroll_view);
        carLayout = (RelativeLayout) getView().findViewById(R.id.car_layout);
        balanceLayout = (LinearLayout) getView().findViewById(R.id.balance_layout);
        signLayout = (LinearLayout) getView().findViewById(R.id.sign_layout);
        integralLayout = (RelativeLayout) getView().findViewById(R.id.integral_layout);
        mealLayout = (RelativeLayout) getView().findViewById(R.id.meal_layout);
        voucherLayout = (RelativeLayout) getView().findViewById(R.id.voucher_layout);
        shareLayout = (RelativeLayout) getView().findViewById(R.id.share_layout);
        settingsLayout = (RelativeLayout) getView().findViewById(R.id.settings_layout);
        headerImage = (ImageView) getView().findViewById(R.id.me_img_header);
        nameText = (TextView) getView().findViewById(R.id.me_name_text);
        phoneText = (TextView) getView().findViewById(R.id.me_phone);
        genderText = (TextView) getView().findViewById(R.id.me_gender);
        carText = (TextView) getView().findViewById(R.id.me_car_text);
        balanceText = (TextView) getView().findViewById(R.id.me_balance_text);
        mealCountText = (TextView) getView().findViewById(R.id.me_meal_count);
        integralText = (TextView) getView().findViewById(R.id.me_integral_text);
        couponCountText = (TextView) getView().findViewById(R.id.me_counpon_count);
        loadingImage = (ImageView) getView().findViewById(R.id.loading_img);
        contentLayout = (LinearLayout) getView().findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.empty_layout);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.loading_layout);
        retryText = (TextView) getView().findViewById(R.id.retry_text);
        
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        
        //加载数据
        loadData();
        
        //设置下拉刷新的模式
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        //设置加载图标
        scrollView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.loading_more));
        //设置刷新数据的监听器
        scrollView.setOnRefreshListener(new PullRefreshListener(this));
        
        // retryText is left out here; checkLoadComplete attaches its listener only after a failed
        // first load.
        pepCenterLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        mealLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        
        // super runs after all views are bound and loadData has started.
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    /**
     * EventBus calls this on the main thread, so the view can be updated directly. Recording the
     * URL makes the next loadData skip reloading the same avatar from prefs.
     */
    public void onEventMainThread(UserHeaderEvent event) {
        if (event != null) {
            // 刷新头像
            imageLoader.displayImage(event.getHeaderUrl(), headerImage, imageOptions);
            lastHeaderUrl = event.getHeaderUrl();
        }
    }
    
    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        
        // retry_text reaches this switch only after checkLoadComplete has attached the listener to
        // it.
        switch (v.getId()) {
            case R.id.pep_center:
                startActivity(new Intent(getActivity(), PepCenterActivity.class));
                getActivity().overridePendingTransition(R.anim.come_in_from_right, R.anim.disappear_out_to_left);
                break;
            case R.id.car_layout:
                Intent carIntent = new Intent(getActivity(), MyCarActivity.class);
                startActivity(carIntent);
                getActivity().overridePendingTransition(R.anim.come_in_from_right, R.anim.disappear_out_to_left);
                break;
            // The wallet rows map to the tab positions in openWallet's javadoc: balance 0, meal 1,
            // voucher 2, integral 3.
            case R.id.balance_layout:
                openWallet(0);
                break;
            case R.id.integral_layout:
                openWallet(3);
                break;
            case R.id.meal_layout:
                openWallet(1);
                break;
            case R.id.voucher_layout:
                openWallet(2);
                break;
            case R.id.sign_layout:
                // Takes the name that is shown, which is either the user name or the masked phone,
                // depending on showUserInfo.
                String userName = nameText.getText().toString();
                Intent signIntent = new Intent(getActivity(), SignActivity.class);
                signIntent.putExtra("user_name", userName);
                signIntent.putExtra("user_header", headerUrl);
                startActivity(signIntent);
                getActivity().overridePendingTransition(R.anim.come_in_from_right, R.anim.disappear_out_to_left);
                break;
            
            case R.id.share_layout:
                // The share SDK is initialised on every share tap, before the popup is built with
                // the current credentials.
                ShareSDK.initSDK(getActivity());
                new SharePopup(getActivity(), app, prefs, userId, userKey, loginToken).show();
                break;
            case R.id.settings_layout:
                Intent setIntent = new Intent(getActivity(), SetActivity.class);
                startActivity(setIntent);
                getActivity().overridePendingTransition(R.anim.come_in_from_right, R.anim.disappear_out_to_left);
                break;
            case R.id.retry_text:
                retryText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                // Both counters must return to 0 before loadData runs again. After a failure
                // loadedCount already equals 3, so without the reset a new pass would count 4, 5,
                // 6 and checkLoadComplete would never see exactly 3.
                loadedCount = 0;
                successCount = 0;
                loadData();
                break;
        }
    }
    
    /**
     * 打开我的钱包
     * @param type 0-账户余额，1-我的套餐，2-我的优惠券，3-我的积分
     */
    private void openWallet(int type) {
        // The bundle copies the wallet values held at tap time; later changes to the fields do not
        // reach an activity that is already open.
        Intent walletIntent = new Intent(getActivity(), MyWalletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", type);
        bundle.putString("account", balance);
        bundle.putString("integral", integral);
        bundle.putInt("meal_count", mealCount);
        bundle.putInt("voucher_count", voucherCount);
        walletIntent.putExtras(bundle);
        startActivity(walletIntent);
        getActivity().overridePendingTransition(R.anim.come_in_from_right, R.anim.disappear_out_to_left);
    }
    
    /**
     * 加载数据
     */
    final void loadData() {
        // Identity and token are read again on each call, so a token stored since the last pass is
        // used.
        userId = AppUtils.getLoggedInPhone(getActivity());
        userKey = AppUtils.getDeviceSn(getActivity());
        loginToken = app.getToken();
        
        imageOptions = ImageOptionsFactory.buildOptions(100, R.drawable.ic_default_header, R.drawable.ic_default_header,
            R.drawable.ic_default_header);
        imageLoader = ImageLoader.getInstance();
        
        //显示头像
        String userHeaderKey = AppUtils.getLoggedInPhone(getActivity()) + "_user_header";
        // Avatar key is "<phone>_user_header". The image is displayed only when the stored URL
        // differs from the one last displayed.
        headerUrl = prefs.getString(userHeaderKey, "");
        if (!lastHeaderUrl.equals(headerUrl)) {
            imageLoader.displayImage(headerUrl, headerImage, imageOptions);
            lastHeaderUrl = headerUrl;
        }
        
        //发请求获取用户信息
        userParams = new HashMap<String, Object>();
        // Profile cache key is "<phone>_pep_infos". A cache hit counts as both loaded and
        // successful without any request.
        String userInfoKey = AppUtils.getLoggedInPhone(getActivity()) + "_pep_infos";
        userJson = DataCache.open(getActivity()).getAsJSONObject(userInfoKey);
        if (userJson != null) {
            loadedCount += 1;
            successCount += 1;
            showUserInfo();//显示用户信息
            checkLoadComplete();
        }
        
        //没有缓存时从后台获取用户信息
        if (userJson == null) {
            //根据是否有登录令牌选择请求
            if (loginToken == null || loginToken.equals("") || loginToken.equals("overdue")) {
                // An unusable token (null, empty or "overdue") replaces the profile request with a
                // token fetch that reports to loginHandler, tagged by requestType 1.
                requestType = 1;
                new Thread(new TokenFetchTask(userId,userKey,loginHandler)).start();
            } else {
            	new Thread(new TimedPayTask("https://api.carwash.example/users/Userdetail/index",userParams,userId,userKey,loginToken,userHandler)).start();
            }
        }
        
        //显示车辆信息
        String carInfoKey = userId + "_car_infos";
        // The car cache key uses userId, which is the same logged-in phone value used for the
        // other keys.
        carJson = DataCache.open(getActivity()).getAsString(carInfoKey);
        if (carJson == null || carJson.equals("")) {
            carParams = new HashMap<String, Object>();
            //根据是否有登录令牌选择请求
            if (loginToken == null || loginToken.equals("") || loginToken.equals("overdue")) {
                requestType = 2;
                new Thread(new TokenFetchTask(userId,userKey,loginHandler)).start();
            } else {
            	new Thread(new TimedPayTask("https://api.carwash.example/users/Userdetail/usercar",carParams,userId,userKey,loginToken,carHandler)).start();
            }
        } else {
            // The counters are raised before parsing. If the JSON or its "row" array is malformed,
            // they stay raised and this branch does not call checkLoadComplete.
            try {
                loadedCount += 1;
                successCount += 1;
                JSONObject carObject = new JSONObject(carJson);
                JSONArray carArray = carObject.getJSONArray("row");
                showCarInfo(carArray);//显示车辆
                checkLoadComplete();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        //请求积分和钱包
        pointParams = new HashMap<String, Object>();
        // The point and wallet request always asks for page 1 and runs on every loadData, whether
        // or not the other sections were cached.
        pointParams.put("pagenum", "1");
        //根据是否有登录令牌选择请求
        if (loginToken == null || loginToken.equals("") || loginToken.equals("overdue")) {
            requestType = 3;
            new Thread(new TokenFetchTask(userId,userKey,loginHandler)).start();
        } else {
            new Thread(new TimedPayTask("https://api.carwash.example/users/Userpointandmoney/inOutList",pointParams,userId,userKey,loginToken,pointHandler)).start();
        }
    }
    
    /**
     * 显示车辆
     */
    void showCarInfo(JSONArray row) {
        // An empty "row" array shows the no-car text; otherwise only the first car is shown, as
        // province plus province letter, a space, then the car number.
        if (row.length() == 0) {
            carText.setText("未添加车辆");
        } else {
            JSONObject rowObject;
            try {
                rowObject = row.getJSONObject(0);
                String province = rowObject.getString("province");
                String provinceLetter = rowObject.getString("provinceletter");
                String carSn = rowObject.getString("carsn");
                carText.setText(province + provinceLetter + " " + carSn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 显示用户信息
     */
    final void showUserInfo() {
        // getString throws JSONException when any of these four keys is missing, and then nothing
        // on the profile is updated.
        try {
            String userName = userJson.getString("user_name");
            String realName = userJson.getString("real_name");
            String sex = userJson.getString("sex");
            String email = userJson.getString("email");
            // Normalises sex to "1" for any non-empty value other than "0", and to "0" for null,
            // empty or "0"; "0" later displays as 女 and anything else as 男.
            if (sex != null && !sex.equals("") && !sex.equals("0")) {
                sex = "1";
            } else {
                sex = "0";
            }
            
            //保存用户信息
            userInfo = new UserInfo();
            userInfo.setUserId(userId);
            userInfo.setEmail(email);
            userInfo.setSex(sex);
            userInfo.setRealName(realName);
            userInfo.setUserName(userName);
            
            String name = userInfo.getUserName();
            String phone = userInfo.getUserId();
            // The phone must have at least 11 characters. For example, "12345678901" becomes
            // "123****8901". A shorter value throws StringIndexOutOfBoundsException, which the
            // JSONException catch below does not handle.
            String phoneEncode = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            // The user name is shown only when it is set and differs from the phone; otherwise the
            // masked phone is shown in its place.
            if (name != null && !name.equals("") && !name.equals(userInfo.getUserId())) {
                nameText.setText(name);
            } else {
                nameText.setText(phoneEncode);
            }
            phoneText.setText(phoneEncode);
            
            if (userInfo.getSex().equals("0")) {
                genderText.setText("女");
            } else {
                genderText.setText("男");
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 检测数据是否加载完成
     */
    final void checkLoadComplete() {
        //判断数据是否加载完成
        if (loadedCount == 3) {
            // successCount of 3 means all three sections succeeded.
            if (successCount >= 3) {
                // Pull refresh starts out disabled in onActivityCreated and is enabled only here,
                // after a fully successful load.
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (pullRefreshing) {
                    scrollView.onRefreshComplete();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // On any failure a pull refresh just ends with a toast, so the shown content
                // stays. A first load instead swaps the spinner for the retry link.
                if (pullRefreshing) {
                    scrollView.onRefreshComplete();
                    ToastUtil.showDefaultToast(getActivity());
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    retryText.setVisibility(View.VISIBLE);
                    // Attached only here, so the retry link responds only after a failed first
                    // load.
                    retryText.setOnClickListener(this);
                }
            }
        }
    }
    
    /**
     * 显示钱包信息
     */
    void showWalletInfo() {
        // The counts are turned into strings with "" + so that setText takes them as text and not
        // as resource ids; integral is already a string.
        balanceText.setText("账户余额:￥" + balance);
        mealCountText.setText("" + mealCount);
        integralText.setText(integral);
        couponCountText.setText("" + voucherCount);
    }
}
