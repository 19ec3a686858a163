/*
 * Form for adding or editing a car: model, plate province and letter, plate number, color and
 * parking location, sent to the server together with the login phone, device serial and token.
 * State moves between this screen and the model, province and map pickers in Bundles that
 * saveState writes and restoreState reads, either from the launch intent or from onNewIntent. The
 * location comes from a saved AccountInfo, an AMap location request, or the "car_update_address"
 * broadcast. Network work runs on plain threads that reply through handlers, and onDestroy clears
 * those handlers and unregisters the receiver.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.model.AccountInfo;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCarActivity extends Activity implements View.OnClickListener,
        AMapLocationListener {

    private final static String SCOPE = "lbs";
    ImageView locationImage;
    LinearLayout contentLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout plateLayout;
    private RelativeLayout mapLayout;
    private RelativeLayout anchorLayout;
    private RelativeLayout provinceLayout;
    private RelativeLayout letterLayout;
    PopupWindow colorPopup;
    private LocationManagerProxy locationManager;
    MessageDialog loadingDialog;

    private TextView modelText;
    private TextView provinceText;
    private EditText carNumberEdit;
    EditText colorEdit;
    private Button submitButton;
    TextView locationText;

    private String carId;
    private String carModel;
    private String carTypeId;
    private String province;
    private String provinceId;
    private String plateLetter;
    private String carSn;
    private String carColor;
    double longitude;
    double latitude;
    /**
     * Starts empty because onLocationChanged appends to it rather than replacing it.
     */
    String position = "";

    /**
     * Raw list of the strings in R.array.car_plate, refilled in onWindowFocusChanged and shown
     * through AddCarAdapter in the popup.
     */
    private ArrayList colorList = new ArrayList();

    MyApplication app;
    SharedPreferences prefs;
    /**
     * Request body, rebuilt by buildParams just before each send.
     */
    Map params;
    /**
     * Location reused from MyApplication; its amount, total and name fields hold longitude,
     * latitude and address.
     */
    private AccountInfo savedLocation;
    private AddCarLocationReceiver addressReceiver;

    /**
     * Receives the result of TokenFetchTask when no usable token is available.
     */
    private Handler tokenHandler = new AddCarTokenHandler(this);
    @SuppressLint("HandlerLeak")
    Handler updateCarHandler = new AddCarResultHandler(this);
    @SuppressLint("HandlerLeak")
    Handler colorHandler = new AddCarColorHandler(this);

    String deviceId;
    String deviceName;
    String token;

    /**
     * With extras, restores every form field from the keys that saveState writes, so province and
     * letter come back joined by a space, as readInputs expects. Without extras it sets defaults
     * of province id "2", plate prefix "京 A" and car id "0". It then either reuses the saved
     * application location or, if that has no name, starts a location request.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            carId = bundle.getString("car_id");
            modelText.setText(bundle.getString("car_model"));
            carTypeId = bundle.getString("cartype_id");
            String cityString = bundle.getString("car_province")
                    + " " + bundle.getString("car_city");
            provinceText.setText(cityString);
            carNumberEdit.setText(bundle.getString("car_sn"));
            colorEdit.setText(bundle.getString("car_color"));
            locationText.setText(bundle.getString("car_location"));
            longitude = bundle.getDouble("longitude");
            latitude = bundle.getDouble("latitude");
            provinceId = bundle.getString("province_id");
        } else {
            provinceId = "2";
            String cityString = "京 A";
            provinceText.setText(cityString);
            carId = "0";
            savedLocation = app.getLocation();
            if (savedLocation == null || savedLocation.getName() == null || savedLocation.getName().equals("")) {
                // The null check stops a second request while one is still registered; onStop
                // resets the field so that a later restore can request again.
                if (locationManager == null) {
                    locationManager = LocationManagerProxy.getInstance(this);
                    locationManager.requestLocationData(SCOPE, -1, 15, this);
                }
            } else {
                longitude = savedLocation.getAmount();
                latitude = savedLocation.getTotal();
                position = savedLocation.getName();
                locationText.setText(position);
            }
        }
    }

    /**
     * Order matters: app and prefs must be set before initTitleBar and restoreFromIntent read
     * them, and every view must be found before restoreState writes into the text fields.
     */
    private void initViews() {
        //将当前Activity加入到Activity管理器中
        ActivityCollector.getInstance().addActivity(this);
        //获取Application
        app = (MyApplication) getApplication();
        backLayout = (RelativeLayout) findViewById(R.id.car_add_finish_layout);
        modelText = (TextView) findViewById(R.id.car_add_model);
        provinceText = (TextView) findViewById(R.id.car_add_province);
        carNumberEdit = (EditText) findViewById(R.id.car_add_number);
        colorEdit = (EditText) findViewById(R.id.car_add_color);
        locationText = (TextView) findViewById(R.id.car_add_location);
        locationImage = (ImageView) findViewById(R.id.car_add_location_image);
        submitButton = (Button) findViewById(R.id.car_add_button);
        provinceLayout = (RelativeLayout) findViewById(R.id.car_add_province_layout);
        contentLayout = (LinearLayout) findViewById(R.id.car_add_content_layout);
        plateLayout = (RelativeLayout) findViewById(R.id.car_add_model_layout);
        letterLayout = (RelativeLayout) findViewById(R.id.car_add_letter_layout);
        anchorLayout = (RelativeLayout) findViewById(R.id.car_add_anchor_layout);
        mapLayout = (RelativeLayout) findViewById(R.id.car_add_location_layout);
        // 存储车辆标记
        prefs = this.getSharedPreferences("mySharedPrederences",
                Context.MODE_PRIVATE);
        initTitleBar();
        bindClickListeners();
        restoreFromIntent();
        registerAddressReceiver();
    }

    private void bindClickListeners() {
        submitButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        plateLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.car_add_title_layout);
        TextView text = (TextView) titleLayout
                .findViewById(R.id.title_bar_text);
        // A stored car_flag of "2" switches the title to the update wording; any other value,
        // including a missing key, shows the add title.
        if (prefs.getString("car_flag", "").equals("2")) {
            text.setText(getResources().getString(R.string.car_update_title));
        } else {
            text.setText(getResources().getString(R.string.car_add_title));
        }
        // This back view sits inside the title bar and is separate from the backLayout field.
        RelativeLayout backLayout = (RelativeLayout) titleLayout
                .findViewById(R.id.title_bar_finish);
        backLayout.setOnClickListener(new AddCarBackListener(this));
    }

    /**
     * Coordinates are sent as decimal strings, so longitude 116.4 becomes "116.4". Every value is
     * whatever readInputs or restoreState last stored.
     */
    private void buildParams() {
        params = new HashMap();
        params.put("cid", carId);
        params.put("color", carColor);
        params.put("position", position);
        params.put("lng", Double.toString(longitude));
        params.put("lat", Double.toString(latitude));
        params.put("region_id", provinceId);
        params.put("letter", plateLetter);
        params.put("carsn", carSn);
        params.put("carserial_id", carTypeId);
    }

    /**
     * readInputs runs first so the fields hold the latest text. The map is started with
     * activity_flag "car_update_address", the same action the address receiver listens for, and no
     * result is requested.
     */
    private void openMap() {
        readInputs();
        Intent intent = new Intent(this, MapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activity_flag", "car_update_address");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void registerAddressReceiver() {
        IntentFilter filter = new IntentFilter("car_update_address");
        addressReceiver = new AddCarLocationReceiver(this);
        // Registered once from onCreate and unregistered in onDestroy, which keeps the pair
        // balanced over the activity's life.
        registerReceiver(addressReceiver, filter);
    }

    public void restoreFromIntent() {
        Intent intent = getIntent();
        restoreState(intent.getExtras());
    }

    /**
     * car_city holds the plate letter, not a city; restoreState joins it with car_province to
     * rebuild the province text.
     */
    public void saveState(Bundle outState) {
        outState.putString("car_id", carId);
        outState.putString("car_model", carModel);
        outState.putString("cartype_id", carTypeId);
        outState.putString("car_province", province);
        outState.putString("province_id", provinceId);
        outState.putString("car_city", plateLetter);
        outState.putString("car_sn", carSn);
        outState.putString("car_color", carColor);
        outState.putString("car_location", position);
        outState.putDouble("longitude", longitude);
        outState.putDouble("latitude", latitude);
    }

    /**
     * Copies the on-screen values into fields. The province text must contain a space: "京 A"
     * splits into province "京" and letter "A", while text without a space makes index 1 throw.
     */
    public void readInputs() {
        carModel = modelText.getText().toString();
        carSn = carNumberEdit.getText().toString();
        carColor = colorEdit.getText().toString();
        position = locationText.getText().toString();
        String mProvince = provinceText.getText().toString();
        province = mProvince.split(" ")[0];
        plateLetter = mProvince.split(" ")[1];
    }

    /**
     * Passes the whole form state in the extras; onNewIntent restores from whatever extras later
     * arrive back at this activity.
     */
    public void openCarPlate() {
        readInputs();
        Intent intent = new Intent(this, CarPlateActivity.class);
        Bundle bundle = new Bundle();
        saveState(bundle);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.login_in, R.anim.login_out);
    }

    public void openProvince() {
        readInputs();
        Intent intent = new Intent(this, CarProvinceActivity.class);
        Bundle bundle = new Bundle();
        saveState(bundle);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.login_in, R.anim.login_out);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The plate number must be 4
     * to 6 characters long, so "12345" passes and "123" is rejected. The request is sent only when
     * every check passes.
     */
    public void submitForm() {
        readInputs();
        if (carTypeId == null || carTypeId.equals("")) {
            ToastUtil.showToast(this, "请先选择车型");
            return;
        }
        if (provinceId == null || provinceId.equals("")) {
            ToastUtil.showToast(this, "请先选择省份");
            return;
        }
        if (plateLetter == null || plateLetter.equals("")) {
            ToastUtil.showToast(this, "请先选择汽车牌照字母");
            return;
        }
        if ((carSn == null) || (carSn.equals(""))) {
            ToastUtil.showToast(this, "请先填写车牌号");
            return;
        }
        if ((carSn.length() < 4) || (carSn.length() > 6)) {
            ToastUtil.showToast(this, "请填写正确的车牌号");
            return;
        }
        if ((carColor == null) || (carColor.equals(""))) {
            ToastUtil.showToast(this, "请先填写车辆颜色");
            return;
        }
        if ((position == null) || (position.equals(""))) {
            ToastUtil.showToast(this, "未获取到地址信息");
            return;
        }
        sendRequest();

    }

    /**
     * A token that is null, empty or "overdue" counts as unusable, and a TokenFetchTask starts
     * instead of the update request. Both run on new threads and reply through handlers. The
     * loading dialog is shown before either one starts and is kept in a field so that onDestroy
     * can dismiss it.
     */
    public void sendRequest() {
        deviceId = AppUtils.getLoggedInPhone(this);
        deviceName = AppUtils.getDeviceSn(this);
        token = app.getToken();
        buildParams();
        loadingDialog = new MessageDialog(this);
        loadingDialog.show();
        // 检查token并添加车辆
        if ((token != null) && (!token.equals("")) && !token.equals("overdue")) {
            new Thread(new TimedPayTask("https://online.carservice.example/users/Userdetail/usercarmodify", params,
                    deviceId, deviceName, token, updateCarHandler)).start();
        } else {
            new Thread(new TokenFetchTask(deviceId, deviceName, tokenHandler)).start();
        }
    }

    /**
     * Clears the DataCache before returning to MyCarActivity with car_info "success"; finish
     * follows startActivity so this form leaves the back stack.
     */
    public void finishWithSuccess() {
        DataCache cache = DataCache.open(this);
        cache.clear();
        Intent intent = new Intent(this, MyCarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("car_info", "success");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.back_in, R.anim.back_out);
    }

    /**
     * colorPopup is created only in onWindowFocusChanged, so a focus change must have happened
     * before this runs.
     */
    public void dismissPopup() {
        colorPopup.dismiss();
        locationImage.setBackgroundResource(R.drawable.hardy_location_normal);
    }

    /**
     * Does not call super; finish plus the exit animation replaces the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onClick(View v) {
        // The finish layout only dismisses the color popup; the title bar's back view has its own
        // listener.
        switch (v.getId()) {
            case R.id.car_add_finish_layout:
                dismissPopup();
                break;
            case R.id.car_add_model_layout:
                openCarPlate();
                break;
            case R.id.car_add_province_layout:
                openProvince();
                break;
            case R.id.car_add_location_layout:
                openMap();
                break;
            case R.id.car_add_button:
                submitForm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_add);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clearing pending messages keeps queued handler work from reaching this activity after it
        // is destroyed.
        updateCarHandler.removeCallbacksAndMessages(null);
        colorHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(addressReceiver);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        // An error code of 0 marks a successful fix; otherwise the callback is ignored and the
        // location text stays as it was.
        if ((amapLoc != null)
                && (amapLoc.getAMapException().getErrorCode() == 0)) {
            String address = amapLoc.getAddress();
            // 定位成功回调信息，设置相关消息
            longitude = amapLoc.getLongitude();
            latitude = amapLoc.getLatitude();
            // Keeps what follows the first "市": for "AB市CD市EF" the parts are AB, CD and EF, and
            // "CDEF" is appended to position. With no such marker the whole address replaces
            // position.
            String shortAddress[] = address.split("市");
            if (shortAddress.length >= 2) {
                for (int i = 1; i < shortAddress.length; i++) {
                    position += shortAddress[i];
                }
            } else {
                position = address;
            }
            locationText.setText(position);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New extras replace the form state; null extras take the default branch, which may start
        // a new location request.
        restoreState(intent.getExtras());
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates and releases the proxy; setting the field to null lets restoreState
        // request a location again later.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        colorList.clear();
        for (int i = 0; i < getResources().getStringArray(R.array.car_plate).length; i++) {
            colorList.add(getResources().getStringArray(R.array.car_plate)[i]);
        }
        // Turns screen density into a small offset of at least 1. A density of 640 gives 640 / 160
        // × 0.5 = 2, while 240 gives 0, which is raised to 1.
        int densityDpi = (int) (AppUtils.getScreenDensityDpi(this) / 160 * 0.5);
        if (densityDpi < 1) {
            densityDpi = 1;
        }
        int height = densityDpi + (anchorLayout.getHeight());
        View view = getLayoutInflater().inflate(R.layout.menu_listview_province, null);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.menu_listview_province_cancel);
        ListView listView = (ListView) view.findViewById(R.id.menu_listview_province_list);
        AddCarAdapter adapter = new AddCarAdapter(this, colorList);
        listView.setAdapter(adapter);
        // Top padding of the offset plus anchorLayout's height pushes the list below the anchor.
        // That height is non-zero only after layout, which is why the popup is built in this
        // callback.
        view.setPadding(0, height, 0, 0);
        colorPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorPopup.setOutsideTouchable(true);
        // Outside touches dismiss the popup only when it has a background drawable.
        colorPopup.setBackgroundDrawable(new BitmapDrawable());
        letterLayout.setOnClickListener(new AddCarDropdownListener(this));
        cancelLayout.setOnClickListener(new AddCarClickListener(this));
        super.onWindowFocusChanged(hasFocus);
    }

}
