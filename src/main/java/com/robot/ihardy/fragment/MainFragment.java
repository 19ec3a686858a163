/*
 * Drives the app's home map screen: it finds a parking location and loads nearby technicians for
 * it, shows the user's car and a default completion time, and opens the follow-up screens from its
 * buttons. A parking location comes from one of three sources: a GPS fix in onLocationChanged, a
 * reverse geocode of the map centre after the user drags the map, or a ParkLocation posted on the
 * EventBus. Each source fills parkLocation, updates the address bar, hands the location to
 * MainActivity and calls requestTechnicians. That request runs on a background thread and replies
 * through techSearchHandler, which uses the static helpers here to place markers and switch
 * between the result, notice and locate bars. The car shown comes from a per-user cache or from a
 * network task; setup in onActivityCreated must run before the map and location callbacks, which
 * rely on the views and loadingAnim set there.
 */
package com.robot.ihardy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.ApplyActivity;
import com.robot.ihardy.activity.AppointActivity;
import com.robot.ihardy.activity.LoginActivity;
import com.robot.ihardy.activity.MainActivity;
import com.robot.ihardy.activity.MyCarActivity;
import com.robot.ihardy.activity.PoiActivity;
import com.robot.ihardy.activity.TecdetailActivity;
import com.robot.ihardy.activity.TechnicianActivity;
import com.robot.ihardy.model.ParkLocation;
import com.robot.ihardy.model.Technician;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.net.TimedRequestTask;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.util.AddressUtils;
import com.robot.ihardy.util.ViewTextUtil;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.util.PoiPopup;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.util.CarSelectDialog;
import com.umeng.update.UmengUpdateAgent;
import de.greenrobot.event.EventBus;
import com.zbar.lib.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for view clicks, location fixes, camera moves and map touches, and reverse-geocode
 * replies, and supplies the map's location source. Fields without the private modifier are
 * package-visible so the static helpers and the handler and listener classes built with this
 * fragment can reach them.
 */
public class MainFragment extends Fragment
        implements
        View.OnClickListener,
        AMapLocationListener,
        AMap.CancelableCallback,
        AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener,
        LocationSource,
        GeocodeSearch.OnGeocodeSearchListener
{
    private LinearLayout menuLayout;
    RelativeLayout mapContainer;
    private Button relocateButton;
    private ImageView centerPin;
    private TextView addressText;
    TextView hintText;
    private TextView timeText;
    private LinearLayout carLayout;
    private ImageView scanButton;
    private Button appointButton;
    RelativeLayout techDetailLayout;
    LinearLayout noticeLayout;
    LinearLayout resultLayout;
    RelativeLayout locateLayout;
    RelativeLayout techLayout;
    ImageView searchButton;
    private ImageView locateButton;
    private ImageView locateProgress;
    Button applyButton;

    ImageView techAvatar;
    TextView techName;
    TextView techTag;
    TextView techStatus;
    TextView serviceRange;
    TextView plateText;
    ImageView carBrandImage;

    private MapView mapView;
    AMap aMap;
    private LocationManagerProxy locationManager;
    private LocationSource.OnLocationChangedListener locationListener;

    private GeocodeSearch geocodeSearch;
    private Animation pinAnimation;

    MyApplication app;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AppointmentStore store;
    private NetworkReceiver networkReceiver;
    private SelectCarReceiver selectCarReceiver;
    ImageLoader imageLoader;
    DisplayImageOptions avatarOptions, carOptions;
    private AnimationDrawable loadingAnim;

    /**
     * Map-centre coordinates taken in onCameraChangeFinish. onRegeocodeSearched copies them into
     * the new ParkLocation, because only the address comes back from that search.
     */
    private double latitude;
    private double longitude;
    private ParkLocation parkLocation;
    private String userProvince;
    private String userCity;
    /**
     * Sent as search_position with each technician request. It is set from a ParkLocation event
     * and cleared to empty whenever the location comes from GPS or a map drag.
     */
    private String searchPosition = "";

    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    Map carParams;
    List technicians;
    private Map requestParams;
    JSONArray techArray;
    JSONObject techInfo;
    JSONObject carInfoJson;
    private JSONObject locationInfo;
    String carInfoJsonText = "";
    /**
     * Filled from the car JSON key fiveorseven in showCarInfo; this default is kept until a car is
     * shown.
     */
    String plateType = "5";
    String carBrand, carSerial, carSn, carBrandPicUrl;
    /**
     * False while a technician search is pending (showLocateState and requestTechnicians clear it)
     * and set only by markTechsLoaded. The appoint button opens AppointActivity only while it is
     * true.
     */
    boolean techsLoaded;
    boolean locating, locationFound;
    /**
     * Drives the car button in onClick: 1 opens MyCarActivity, 2 or 3 opens CarSelectDialog, and
     * any other value does nothing. It is assigned outside the methods here.
     */
    int carState;
    /**
     * In-memory guard for showGuide, so a second call in the same fragment cannot open another
     * guide before the preference write lands.
     */
    int guideShown = 0;
    /**
     * Completion time in milliseconds, set by setAppointTime from local midnight plus the chosen
     * day offset, hour and minute.
     */
    private Long appointTime;
    /**
     * True after any map touch. It makes the camera callbacks treat the next camera change as a
     * user drag that needs a reverse geocode.
     */
    private boolean userTouched;
    /**
     * URL of the avatar currently shown, so showTechInfo reloads the image only when the
     * technician's avatar changes.
     */
    String techImageUrl = "";

    String userId, userKey; //用户ID, key
    String sessionId;

    double robotPrice;
    String province, provinceLetter;

    /**
     * Each handler is built with this fragment and receives the results of one kind of background
     * task or popup: PoiPopup choices, the token fetch, the technician search, the car list and
     * the delayed advert.
     */
    private Handler searchHandler = new SearchResultHandler(this);
    private Handler carLoginHandler = new CarListLoginHandler(this);
    private Handler techSearchHandler = new TechSearchHandler(this);
    Handler carInfoHandler = new CarInfoHandler(this);
    private Handler adHandler  = new AdHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Session values are read once here: the phone number and device serial act as the user id
        // and key for the network tasks. An empty sessionId sends the car load through the token
        // fetch path instead.
        app = (MyApplication) getActivity().getApplication();
        store = new AppointmentStore(getActivity());

        prefs = getActivity().getSharedPreferences("mySharedPrederences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        userId = AppUtils.getLoggedInPhone(getActivity());
        userKey = AppUtils.getDeviceSn(getActivity());
        sessionId = app.getToken();

        imageLoader = ImageLoader.getInstance();
        // Avatar options use the default avatar drawable for the loading, empty and failure
        // images. Car-brand options use a solid colour for all three and pass 120 as the first
        // argument.
        avatarOptions = new ImageOptionsFactory().buildOptions(0, R.drawable.default_avatar,
                R.drawable.default_avatar, R.drawable.default_avatar);
        carOptions = new ImageOptionsFactory().buildOptions(120, R.color.car_brand_default,
                R.color.car_brand_default, R.color.car_brand_default);

        // These views are looked up through the activity rather than getView, so they must be
        // present in the activity's inflated hierarchy by the time onActivityCreated runs.
        menuLayout = (LinearLayout) getActivity().findViewById(R.id.linearLayout_menu);
        mapContainer = (RelativeLayout) getActivity().findViewById(R.id.mapContainer);
        relocateButton = (Button) getActivity().findViewById(R.id.btn_relocate);
        centerPin = (ImageView) getActivity().findViewById(R.id.iv_center_pin);
        addressText = (TextView) getActivity().findViewById(R.id.poiSearch);
        hintText = (TextView) getActivity().findViewById(R.id.tv_hint);
        timeText = (TextView) getActivity().findViewById(R.id.timeText);
        plateText = (TextView) getActivity().findViewById(R.id.plateText);
        techAvatar = (ImageView) getActivity().findViewById(R.id.tech_avatar);
        techName = (TextView) getActivity().findViewById(R.id.tech_name);
        serviceRange = (TextView) getActivity().findViewById(R.id.tec_working_range);
        techStatus = (TextView) getActivity().findViewById(R.id.tech_status);
        techTag = (TextView) getActivity().findViewById(R.id.tec_tag);
        searchButton = (ImageView) getActivity().findViewById(R.id.iv_search);
        carBrandImage = (ImageView) getActivity().findViewById(R.id.iv_car_brand);
        scanButton = (ImageView) getActivity().findViewById(R.id.iv_scan);
        carLayout = (LinearLayout) getActivity().findViewById(R.id.btn_carModel);
        appointButton = (Button) getActivity().findViewById(R.id.appointButton);
        techDetailLayout = (RelativeLayout) getActivity().findViewById(R.id.tech_detail);
        techLayout = (RelativeLayout) getActivity().findViewById(R.id.tecLayout);
        resultLayout = (LinearLayout) getActivity().findViewById(R.id.ll_result);
        noticeLayout = (LinearLayout) getActivity().findViewById(R.id.ll_notice);
        locateLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_loc);
        locateButton = (ImageView) getActivity().findViewById(R.id.iv_loc);
        locateProgress = (ImageView) getActivity().findViewById(R.id.iv_locating);
        applyButton = (Button) getActivity().findViewById(R.id.ll_apply);

        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutChangeListener(this));

        // carParams stays empty here; it is passed to TimedPayTask as the request body map.
        carParams = new HashMap();
        //加载车辆信息
        if(userId != null && !(userId.equals("")))
        {
            // Car data is cached per user under the key "<userId>_car_infos". A cache hit is
            // posted to carInfoHandler as message code 2 carrying the raw JSON text, and no
            // network call is made.
            String cachedKey = userId + "_car_infos";
            DataCache cacheManager = DataCache.open(getActivity());
            carInfoJsonText = cacheManager.getAsString(cachedKey);
            if(carInfoJsonText != null && !(carInfoJsonText.equals("")))
            {
                Message message = carInfoHandler.obtainMessage();
                message.what = 2;
                message.obj = carInfoJsonText;
                carInfoHandler.sendMessage(message);
            }
            else
            {
                // With no session the TokenFetchTask path is used, and its result arrives on
                // carLoginHandler instead of carInfoHandler.
                if(sessionId == null|| sessionId.equals("")){
                    new Thread(new TokenFetchTask(userId, userKey, carLoginHandler)).start();
                }
                else
                {
                    new Thread(new TimedPayTask("https://api.carservice.example/users/Userdetail/usercar", carParams, userId, userKey, sessionId, carInfoHandler)).start();
                }

            }
        }
        else
        {
            // Without a logged-in user no car is loaded; the car button shows the no-car icon and
            // a prompt to pick a car.
            carBrandImage.setBackgroundResource(R.drawable.main_btn_no_car);
            plateText.setText("请选择车辆");
        }

        //设置预约时间
        String todayStr = AppUtils.formatDate(System.currentTimeMillis()/1000);
        // The default completion time is now plus 40 minutes, in seconds. Example: at 10:15 the
        // hour and minute come from 10:55, and the day label from whether 10:55 still falls on
        // today's date.
        long appointTimeInLong = System.currentTimeMillis()/1000 + 3600*0 + 60*40;
        int hours = Integer.parseInt(AppUtils.formatHour(appointTimeInLong));
        int minutes = Integer.parseInt(AppUtils.formatMinute(appointTimeInLong));
        String minuteLabel = AppUtils.formatMinuteLabel(minutes);
        String dayText;
        String appointTimeText;
        if(AppUtils.formatDate(appointTimeInLong).equals(todayStr))
        {
            // Even when the +40 minute time is still today, anything after 23:50 is labelled
            // tomorrow, so a late default does not point to a time that has already passed.
            if(hours == 23 && minutes > 50)
            {
                dayText = "明天";
            }
            else
            {
                dayText = "今天";
            }
        }
        else
        {
            dayText = "明天";
        }
        // A minute label of "00分" moves the hour up by one, and hour 24 then wraps to 0. Example:
        // a label of "00分" with hour 23 gives hour 24, which becomes 0.
        if(minuteLabel.equals("00分"))
        {
            hours += 1;
        }
        if(hours == 24)
        {
            hours = 0;
        }
        // Drops the final label character ("分") so the remaining digits can be parsed as the
        // minute passed to setAppointTime.
        appointTimeText = minuteLabel.substring(0, minuteLabel.length()-1);
        appointTime = setAppointTime(dayText, hours, Integer.parseInt(appointTimeText));

        // Only these nine views get click listeners here. The tech detail, apply and search
        // listeners are also set later by showTechInfo, showNoticeLayout and showResultLayout when
        // those bars appear.
        relocateButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        appointButton.setOnClickListener(this);
        techLayout.setOnClickListener(this);

        //网络连接状态改变监听器
        networkReceiver = new NetworkReceiver(this);
        // Connectivity changes go to NetworkReceiver. The selection broadcast below uses the
        // custom action "select_car", which is what sends a chosen car back from the selection UI.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, networkFilter);

        //选车监听器
        IntentFilter selectCarFilter = new IntentFilter();
        selectCarFilter.addAction("select_car");
        selectCarReceiver = new SelectCarReceiver(this);
        getActivity().registerReceiver(selectCarReceiver, selectCarFilter);

        //注册友盟更新组件
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Checks for updates on any network without the built-in popup; the two listeners handle
        // the outcome instead.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.update(getActivity());

        //友盟更新回调
        UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
        UmengUpdateAgent.setDialogListener(new UpdateDismissListener(this));

        //注册EventBus监听器
        EventBus.getDefault().register(this);

        // The progress view's background must be an AnimationDrawable, or this cast throws. It has
        // to be assigned before showLocateState runs further down, which starts it again.
        loadingAnim = (AnimationDrawable) locateProgress.getBackground();
        loadingAnim.start();

        //显示广告
        String adverContent = prefs.getString("adver_content", "");
        // An advert is shown only after the guide has been shown once (guide_count > 0) and no
        // advert has been counted yet. Only the first entry of the stored JSON array is used.
        int guideCount = prefs.getInt("guide_count", 0);
        int adverCount = prefs.getInt("adver_count", 0);
        if(guideCount > 0 && adverCount <= 0){
            if(adverContent != null && !(adverContent.equals(""))){
                try {
                    JSONArray adverArray = new JSONArray(adverContent);
                    if(adverArray.length() > 0){
                        JSONObject jsonObject = adverArray.getJSONObject(0);
                        String adImageUrl = jsonObject.getString("image_url");

                        // Writing adver_count = 1 before posting makes this branch skip on later
                        // starts unless something resets the count. The image URL goes to
                        // adHandler as message code 1, delayed 500 ms.
                        prefsEditor.putInt("adver_count", 1); //保存已显示广告次数
                        prefsEditor.putString("adver_time", AppUtils.formatTime(System.currentTimeMillis()));
                        prefsEditor.commit();
                        Message message = adHandler.obtainMessage();
                        message.what = 1;
                        message.obj = adImageUrl;
                        adHandler.sendMessageDelayed(message, 500);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The map view lives in the fragment's own layout, so it is found through getView. The map
        // SDK requires onCreate with the saved state before getMap.
        mapView = (MapView) getView().findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // The guard keeps map setup to one pass even if this method runs again while aMap is still
        // set. setLocationSource(this) makes the map call activate and deactivate.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setMyLocationEnabled(true);
            MyLocationStyle myLocationStyle = new MyLocationStyle();

            // The own-location marker uses the fixed pin drawable, and its accuracy circle gets a
            // fully transparent fill with zero stroke width.
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_pin_fixed));
            myLocationStyle.strokeColor(R.color.map_stroke_color);
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.strokeWidth(0);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationType(2);

            // Camera and touch listeners work together: onTouch sets userTouched, and
            // onCameraChangeFinish then reverse-geocodes the map centre.
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapTouchListener(this);
            geocodeSearch = new GeocodeSearch(getActivity());
            geocodeSearch.setOnGeocodeSearchListener(this);

            // Puts the bottom bar into its loading state before the first fix arrives.
            showLocateState();
        }
    }

    //设置预约时间
    final long setAppointTime(String day, int hour, int minute)
    {
        // Starts from midnight of today's date and adds 86,400,000 ms for tomorrow. Example:
        // tomorrow, hour 0, minute 0 gives midnight plus 86,400,000. The hour and minute products
        // stay inside int range, at most 82,800,000 plus 3,540,000.
        appointTime = 0l;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = simpleDateFormat.format(new Date()); //当前日期
        appointTime = AppUtils.dateToMillis(nowDate); //当前日期0点对应的时间戳
        if(day.equals("明天"))
        {
            appointTime += (24*60*60*1000);
        }
        appointTime += (minute*60*1000 + hour*60*60*1000);
        // Minute 0 is written as ":00" so the label does not read "10:0分".
        if(minute == 0)
        {
            timeText.setText("完工时间： " + day + " " + hour + ":00分");
        }
        else
        {
            timeText.setText("完工时间： " + day + " " + hour + ":" + minute + "分");
        }
        // Saves both the timestamp and the display text, so other screens can read the chosen time
        // back from the store.
        store.saveAppointTime(String.valueOf(appointTime), timeText.getText().toString());
        return appointTime;
    }

    /**
     * Marks the technicians as not loaded. If the result bar is visible, only the search icon
     * spins; otherwise the locate bar replaces the notice bar and shows the running progress
     * animation.
     */
    private void showLocateState(){
        techsLoaded = false;
        if(resultLayout.getVisibility() == View.VISIBLE){
            searchButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
        }
        else{
            noticeLayout.setVisibility(View.GONE);
            locateLayout.setVisibility(View.VISIBLE);
            locateButton.setVisibility(View.GONE);
            locateProgress.setVisibility(View.VISIBLE);
            loadingAnim.start();
        }
    }

    //在地图上添加技师标记
    static void addTechMarker(MainFragment fragment, Technician tech) {
        // The Technician is attached to the marker through setObject, so whatever handles marker
        // taps can get it back from the marker. Markers are only added here; none are removed.
        LatLng latLng = new LatLng(tech.getLatitude(), tech.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.perspective(true);
        Marker marker = fragment.aMap.addMarker(markerOptions);
        marker.setPosition(latLng);
        marker.setObject(tech);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_tech_marker));
    }

    /**
     * Fallback bar after a failed location: it hides the result and notice bars, shows the locate
     * button and stops the progress animation. Pressing the button then retries the technician
     * search through onClick.
     */
    final void showLocateButton(){
        resultLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        locateLayout.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        locateProgress.setVisibility(View.GONE);
        locateButton.setOnClickListener(this);
        loadingAnim.stop();
    }

    //显示技师信息
    static void showTechInfo(MainFragment fragment, Technician tech) {
        // Reloads the avatar only when its URL differs from the last one shown. A status of "1" is
        // shown as busy and any other value as idle.
        if (!fragment.techImageUrl.equals(tech.getAvatarUrl())) {
            fragment.imageLoader.displayImage(tech.getAvatarUrl(), fragment.techAvatar, fragment.avatarOptions);
            fragment.techImageUrl = tech.getAvatarUrl();
        }
        fragment.techName.setText(tech.getName());
        fragment.serviceRange.setText("技师服务范围限: " + new AddressUtils().formatText(tech.getServiceRange()));
        if (tech.getStatus().equals("1")) {
            fragment.techStatus.setText("[忙碌]");
        } else {
            fragment.techStatus.setText("[空闲]");
        }
        new ViewTextUtil().setTagText(fragment.techTag, tech.getTag());
        // The detail layout becomes clickable only once a technician has been shown, so the
        // tech_detail case in onClick always has techInfo to read.
        fragment.techDetailLayout.setOnClickListener(fragment);
    }

    /**
     * Opens the login screen with the "sliding_login" flag. Every action that needs a user falls
     * back to this when userId is null or empty.
     */
    private void startLogin(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("login_flag", "sliding_login");
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    //显示车辆信息并保存
    static void showCarInfo(MainFragment fragment, JSONObject carObject) {
        // The fields are read in order, so a JSONException on a missing key leaves the later
        // fields unchanged. The car JSON is still written to the store for the user either way.
        try {
            fragment.plateType = carObject.getString("fiveorseven");
            fragment.carBrand = carObject.getString("carbrand");
            fragment.carSerial = carObject.getString("carserial");
            fragment.province = carObject.getString("province");
            fragment.provinceLetter = carObject.getString("provinceletter");
            fragment.carSn = carObject.getString("carsn");
            fragment.plateText.setText(fragment.province + fragment.provinceLetter + " " + fragment.carSn);
            fragment.carBrandPicUrl = carObject.getString("carbrandpic");
            fragment.imageLoader.displayImage(fragment.carBrandPicUrl, fragment.carBrandImage, fragment.carOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.store.saveCar(fragment.userId, carObject.toString());
    }

    @Override
    public void onClick(View v) {
        // Branches by the clicked view's id. Every branch that needs an account checks userId
        // first and calls startLogin instead.
        switch (v.getId()) {
            case R.id.btn_relocate:
                startLocate();
                break;
            case R.id.appointButton:
                if(userId == null || userId.equals("")){
                    startLogin();
                }
                else
                {
                    // Before opening the appointment screen it writes the chosen technician, the
                    // current address and the nearby list to the store, where AppointActivity can
                    // read them. Until markTechsLoaded runs, a click only shows a waiting toast.
                    if(techsLoaded){
                        store.saveTechnician(techInfo.toString());
                        uploadLocation();
                        store.saveTechnicians(techArray.toString()); //附近技师
                        Intent intent = new Intent(getActivity(), AppointActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    }
                    else{
                        ToastUtil.showToast(getActivity(), "正在获取附近技师");
                    }
                }
                break;
            case R.id.poiSearch:
                Intent intent = new Intent(getActivity(), PoiActivity.class);
                intent.putExtra("intent_flag", 0);
                startActivity(intent);
                break;
            case R.id.iv_scan:
                //二维码
                if(userId == null || userId.equals("")){
                    startLogin();
                }
                else
                {
                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    // Request code 1 is matched in onActivityResult, which shows the scanned
                    // "result" extra as a toast.
                    startActivityForResult(openCameraIntent, 1);
                }
                break;
            case R.id.btn_carModel:
                if(userId == null || userId.equals("")){
                    startLogin();
                }
                else{
                    if(carState == 2 || carState == 3){
                        new CarSelectDialog(getActivity(), carInfoJsonText, userId, userKey, sessionId);
                    }
                    else if(carState == 1)
                    {
                        Intent carIntent = new Intent(getActivity(), MyCarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("register_success", "car_main");
                        carIntent.putExtras(bundle);
                        startActivity(carIntent);
                        getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    }
                }
                break;
            case R.id.timeText :
                // The time label opens PoiPopup, which reports the user's choice through
                // searchHandler.
                new PoiPopup(getActivity(), searchHandler, menuLayout);
                break;
            case R.id.tecLayout:
                // The technician list needs a located city. The current coordinates, address and
                // city go in the extras, and search_position is sent as empty here.
                if(parkLocation != null && parkLocation.getCityName() != null){
                    uploadLocation();
                    if(techArray != null){
                        store.saveTechnicians(techArray.toString()); //附近技师
                    }
                    Intent techListIntent= new Intent(getActivity(), TechnicianActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lng", parkLocation.getLongitude());
                    bundle.putDouble("lat", parkLocation.getLatitude());
                    bundle.putString("address", parkLocation.getAddress());
                    bundle.putString("city", parkLocation.getCityName());
                    bundle.putString("search_position", "");
                    techListIntent.putExtras(bundle);
                    startActivity(techListIntent);
                    getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                }
                else{
                    ToastUtil.showToast(getActivity(), "还未定位到位置");
                }
                break;
            case R.id.iv_loc:
                // Without a parking location the retry only toasts. Otherwise it switches to the
                // progress spinner and repeats the technician request.
                if(parkLocation == null){
                    ToastUtil.showToast(getActivity(), "未定位到停车位置");
                    return;
                }
                locateButton.setVisibility(View.GONE);
                locateProgress.setVisibility(View.VISIBLE);
                requestTechnicians();
                loadingAnim.start();
                break;
            case R.id.tech_detail:
                // Reads the id and distance of the current technician; a missing key is caught and
                // no screen opens.
                try {
                    String techId = techInfo.getString("id");
                    String techDis = techInfo.getString("distance");
                    Intent techDetailIntent = new Intent(getActivity(), TecdetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tec_id", techId);
                    bundle.putString("intent_flag", "");
                    bundle.putString("tec_info", techInfo.toString());
                    bundle.putString("tec_dis", techDis);
                    techDetailIntent.putExtras(bundle);
                    startActivity(techDetailIntent);
                    getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_apply:
                if(userId == null || userId.equals("")){
                    startLogin();
                }
                else{
                    Intent applyIntent = new Intent(getActivity(), ApplyActivity.class);
                    // Passes robotPrice, which stays 0.0 unless set elsewhere, together with the
                    // province and city from the last location.
                    applyIntent.putExtra("robot_price", robotPrice);
                    applyIntent.putExtra("user_province", userProvince);
                    applyIntent.putExtra("user_city", userCity);
                    getActivity().startActivity(applyIntent);
                    getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                }
                break;
            case R.id.iv_search:
                requestTechnicians();
                break;
        }
    }

    /**
     * Receives ParkLocation events on the main thread and ignores null. Unlike the GPS and drag
     * paths, it keeps the event's search position for the next request.
     */
    public void onEventMainThread(ParkLocation message) {
        if(message != null){
            showLocateState();
            parkLocation = message;
            userCity = parkLocation.getCity();
            userProvince = parkLocation.getProvince();
            LatLng latLng = new LatLng(parkLocation.getLatitude(), parkLocation.getLongitude());
            // A chosen location moves the camera in code, so it is not taken for a drag.
            userTouched = false;
            aMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(latLng, 15, 0,
                            0)), 500, this);
            addressText.setText(parkLocation.getAddress());
            searchPosition = parkLocation.getSearchPosition();
            requestTechnicians();
            ((MainActivity) getActivity()).setParkLocation(parkLocation);
        }
    }

    /**
     * Manual relocate: it clears userTouched so the camera move after the fix is not treated as a
     * drag, and asks the location manager for a new fix delivered to onLocationChanged.
     */
    final void startLocate(){
        showLocateState();
        userTouched = false;
        locating = true;
        locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.requestLocationData("lbs", -1, 50, this);
        addressText.setText("正在获取停车地址...");
        hintText.setVisibility(View.GONE);
    }

    /**
     * Writes the city, address, longitude and latitude of parkLocation to the store as one JSON
     * object. Callers must make sure parkLocation is set.
     */
    private void uploadLocation(){
        locationInfo = new JSONObject();
        try{
            locationInfo = locationInfo.put("current_city", parkLocation.getCityName());
            locationInfo = locationInfo.put("current_address", parkLocation.getAddress());
            locationInfo = locationInfo.put("current_longitude", parkLocation.getLongitude());
            locationInfo = locationInfo.put("current_latitude", parkLocation.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        store.saveAddress(locationInfo.toString());
    }

    /**
     * Does nothing without a park location. The response arrives on techSearchHandler, which decides
     * between the result bar and the notice bar.
     */
    private void requestTechnicians(){
        // With no parking location the call returns quietly and techsLoaded keeps its value.
        if(parkLocation != null){
            if(getActivity() != null)searchButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
            techsLoaded = false;
            requestParams = new HashMap();
            // Sends the city name, coordinates as strings, the fixed w = "0" and s = "1", the
            // search position and the address.
            requestParams.put("c", parkLocation.getCityName());
            requestParams.put("lng", Double.toString(parkLocation.getLongitude()));
            requestParams.put("lat", Double.toString(parkLocation.getLatitude()));
            requestParams.put("w", "0");
            requestParams.put("s", "1");
            requestParams.put("search_position", searchPosition);
            requestParams.put("position", parkLocation.getAddress());
            // The request runs off the UI thread; its reply comes back on techSearchHandler on the
            // main thread.
            new Thread(new TimedRequestTask("https://api.carservice.example/users/UserOrder/index", requestParams, techSearchHandler)).start();
        }
    }

    /**
     * Clears the location and locating flag and resets the address bar. The "not located" hint is
     * shown and animated in only if locationFound is false and the hint is currently hidden, so
     * repeated failures do not replay the animation.
     */
    private void resetLocation(){
        parkLocation = null;
        locating = false;
        addressText.setText("停车位置");
        if(!locationFound && hintText.getVisibility() == View.GONE){
            hintText.setVisibility(View.VISIBLE);
            hintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in));
            hintText.setText("未定位到停车位置");
        }
    }

    //标记附近技师已加载
    static boolean markTechsLoaded(MainFragment fragment) {
        // Always returns true after setting the flag, so a caller can use the result directly as a
        // condition.
        fragment.techsLoaded = true;
        return true;
    }

    //显示技师结果栏
    static void showResultLayout(MainFragment fragment) {
        // The result bar replaces both the notice and locate bars, and its search icon and
        // technician row become clickable.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.searchButton.setOnClickListener(fragment);
        fragment.noticeLayout.setVisibility(View.GONE);
        fragment.locateLayout.setVisibility(View.GONE);
        fragment.techLayout.setOnClickListener(fragment);
    }

    //显示申请栏
    static void showNoticeLayout(MainFragment fragment) {
        // The notice bar replaces the other two and makes the apply button active.
        fragment.resultLayout.setVisibility(View.GONE);
        fragment.noticeLayout.setVisibility(View.VISIBLE);
        fragment.locateLayout.setVisibility(View.GONE);
        fragment.applyButton.setOnClickListener(fragment);
    }

    //首次使用时显示引导层
    static void showGuide(MainFragment fragment) {
        // Runs only when both the stored guide_count and guideShown are at most 0, and then raises
        // both, so it runs at most once per fragment and, once the count is saved, not on later
        // starts.
        if (fragment.prefs.getInt("guide_count", 0) <= 0 && fragment.guideShown <= 0) {
            fragment.guideShown++;
            Dialog dialog = new Dialog(fragment.getActivity(), R.style.guide_dialog);
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_guide, null);
            Window window = dialog.getWindow();
            window.setContentView(view);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView topGuide = (TextView) view.findViewById(R.id.guide_top);
            TextView leftGuide = (TextView) view.findViewById(R.id.guide_left);
            TextView rightGuide = (TextView) view.findViewById(R.id.guide_right);
            ((RelativeLayout.LayoutParams) topGuide.getLayoutParams()).topMargin = 10;
            dialog.show();
            // The guide arrows are placed from the map container's height, so this must run after
            // layout; a height of 0 would push both arrows above the screen.
            int height = fragment.mapContainer.getHeight();
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftGuide.getLayoutParams();
            // Left arrow top = container height − bottom margin dimen − bitmap height. Example:
            // 1500 − 60 − 200 = 1240 px.
            leftParams.topMargin = height - fragment.getResources().getDimensionPixelSize(R.dimen.guide_bottom_margin)
                    - BitmapFactory.decodeResource(fragment.getResources(), R.drawable.guide_left).getHeight();
            leftParams.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.guide_side_margin);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightGuide.getLayoutParams();
            rightParams.topMargin = height
                    - BitmapFactory.decodeResource(fragment.getResources(), R.drawable.guide_right).getHeight()
                    - fragment.getResources().getDimensionPixelSize(R.dimen.guide_bottom_margin);
            // Right arrow left = screen width − bitmap width − side margin. Example: 1080 − 300 −
            // 30 = 750 px, so the arrow sits against the right edge.
            rightParams.leftMargin = AppUtils.getScreenWidth(fragment.getActivity())
                    - BitmapFactory.decodeResource(fragment.getResources(), R.drawable.guide_right).getWidth()
                    - fragment.getResources().getDimensionPixelSize(R.dimen.guide_side_margin);
            ((Button) view.findViewById(R.id.guide_close)).setOnClickListener(new GuideCloseListener(fragment, dialog));
            // Saving guide_count here is also what allows the advert branch in onActivityCreated
            // to run on a later start.
            fragment.prefsEditor.putInt("guide_count", 1);
            fragment.prefsEditor.commit();
        }
    }

    /**
     * 调用此方法激活定位，
     * 设置{@link LocationSource.OnLocationChangedListener}接口，在定位成功时回调经纬度。
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Keeps the map's listener so onLocationChanged can move the blue dot. A manager already
        // created by startLocate is reused rather than asked for updates again.
        locationListener = listener;
        locating = true;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
            locationManager.requestLocationData(
                    "lbs", -1, 50, this);// 设置开启定位
        }
    }

    /**
     * 停止定位，并清空回调接口
     */
    @Override
    public void deactivate() {
        // Stops updates and destroys the manager, then clears the field so the next activate or
        // startLocate builds a new one.
        locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the scan request is handled; data is read without a null check, so it relies on
            // the scanner returning an intent with extras on RESULT_OK.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("result");
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回经纬度
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix counts only when the map has an active listener, the location is non-null and the
        // SDK error code is 0. Anything else clears MainActivity's location and falls back to the
        // locate button.
        if (locationListener != null && aMapLocation != null
                && aMapLocation.getAMapException().getErrorCode() == 0) {
            locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            hintText.setVisibility(View.GONE);
            double lat = aMapLocation.getLatitude();
            double lng = aMapLocation.getLongitude();
            // The raw address goes through AddressUtils.formatText, and the city name is
            // formatRegion(province, city). The province and city are also kept separately for the
            // apply screen.
            String address = new AddressUtils().formatText(aMapLocation.getAddress());
            String city = aMapLocation.getCity();
            String province = aMapLocation.getProvince();
            String cityName = new AddressUtils().formatRegion(province, city);
            userProvince = province;
            userCity = city;
            LatLng latLng = new LatLng(lat, lng);
            parkLocation = new ParkLocation();
            parkLocation.setLatitude(lat);
            parkLocation.setLongitude(lng);
            parkLocation.setAddress(address);
            parkLocation.setCityName(cityName);
            parkLocation.setProvince(province);
            parkLocation.setCity(city);
            // Clears the search position left by an earlier event, since this location comes from
            // GPS.
            searchPosition = "";
            // Moves the camera to zoom 15 over 500 ms. If userTouched is still true from an
            // earlier drag, the end of this move also reverse-geocodes the map centre.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)), 500, MainFragment.this);
            addressText.setText(address);
            requestTechnicians();
            ((MainActivity) getActivity()).setParkLocation(parkLocation);
        }
        else{
            ((MainActivity) getActivity()).setParkLocation(null);
            resetLocation();
            showLocateButton();
        }
    }

    /**
     * The platform location callbacks are not used; fixes arrive only through the AMapLocation
     * overload.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * onCancel and onFinish end the 500 ms camera animations; nothing further is done when they
     * complete.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * 在移动地图结束后在地图中心显示地理位置信息
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (userTouched) { //当用户拖动地图后触发地图变化animation
            pinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.drop_animation);
            pinAnimation.setAnimationListener(new PinAnimationListener(this));
            centerPin.startAnimation(pinAnimation);
            locating = true;
            // The screen point at half the container's width and height is the map point under the
            // centre pin. Example: a 1080 × 1500 container gives (540, 750).
            int width = mapContainer.getWidth();
            int height = mapContainer.getHeight();
            Point centralPoint = new Point(width / 2, height / 2);
            LatLng currentPosition = aMap.getProjection().fromScreenLocation(centralPoint);
            latitude = currentPosition.latitude;
            longitude = currentPosition.longitude;
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            // The reverse geocode uses a 50 m radius and replies asynchronously in
            // onRegeocodeSearched, which reads the latitude and longitude stored just above.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
            showLocateState();
        }
    }

    /**
     * 在移动地图过程中
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        // During a drag the address bar shows the loading text and the hint is hidden until the
        // reverse geocode answers.
        if (userTouched) {
            addressText.setText("正在获取停车地址...");
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * 停车地址的逆地址解析
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 0 with a formatted address builds a new ParkLocation and starts a
        // technician search; both failure branches clear the location and show the locate button.
        // getActivity is checked because the reply can arrive after the fragment is detached.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                hintText.setVisibility(View.GONE);
                String address = new AddressUtils().formatText(result.getRegeocodeAddress().getFormatAddress());
                String city = result.getRegeocodeAddress().getCity();
                String province = result.getRegeocodeAddress().getProvince();
                userProvince = province;
                userCity = city;
                String cityName = new AddressUtils().formatRegion(province, city);
                parkLocation = new ParkLocation();
                parkLocation.setCityName(cityName);
                parkLocation.setAddress(address);
                parkLocation.setLatitude(latitude);
                parkLocation.setLongitude(longitude);
                parkLocation.setProvince(province);
                parkLocation.setCity(city);
                addressText.setText(parkLocation.getAddress());
                searchPosition = "";
                requestTechnicians();
                if(getActivity() != null){
                    ((MainActivity) getActivity()).setParkLocation(parkLocation);
                }
            } else {
                if(getActivity() != null){
                    ((MainActivity) getActivity()).setParkLocation(null);
                }
                resetLocation();
                showLocateButton();
            }

        } else {
            if(getActivity() != null){
                ((MainActivity) getActivity()).setParkLocation(null);
            }
            resetLocation();
            showLocateButton();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * Undoes the two receiver registrations and the EventBus registration made in
     * onActivityCreated; any new registration there needs a matching removal here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(networkReceiver);
        getActivity().unregisterReceiver(selectCarReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The MapView must get the fragment's resume, pause, save and destroy calls for the map to
     * render and release its resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * After the map is destroyed, deactivate stops any location updates still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        deactivate();
    }

    /**
     * Fires on any touch, taps included, so the next camera change after a tap is also handled as
     * a drag.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Set on any touch and never cleared here. startLocate and a chosen location reset it.
        userTouched = true;
    }
}
