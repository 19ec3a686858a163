/*
 * Lists the logged-in user's cars and broadcasts the car the user picks to other screens. On
 * creation it reads the user id, device serial and session token. It then either shows a
 * post-registration tip with the empty layout, or loads the car list: first from a per-phone disk
 * cache, otherwise from the server on a worker thread. That worker first fetches a token when the
 * session key is missing or "overdue". Picking a car saves it in AppointmentStore under the user
 * id and sends its fields in a "select_car" broadcast. The "register_success" extra decides
 * whether a car is picked automatically once the list arrives.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.ListViewUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarActivity extends Activity implements View.OnClickListener {
    MyApplication application;
    private MessageDialog loadingDialog;
    /**
     * Recreated as an empty map by requestCarInfos and reused unchanged by refreshCarInfos.
     */
    Map requestParams;
    private RelativeLayout headerLayout;
    TextView tipView;
    private TextView addCarView;
    RelativeLayout emptyLayout;
    ListView carListView;
    private MyCarAdapter adapter;
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;
    String id;
    String carModel;
    String typeId;
    String province;
    String provinceId;
    String city;
    String carSn;
    String color;
    String carLocation;
    double longitude;
    double latitude;
    private SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String userId;
    /**
     * Holds the device serial from AppUtils.getDeviceSn and is passed as the token argument of
     * both network tasks; sessionKey holds the application token.
     */
    String token;
    String sessionKey;
    private String cachedCarInfos;
    /**
     * Copied from the "register_success" extra; the values compared are "register", "car_main" and
     * "car_appoint", and null means none of them.
     */
    String registerSuccess;
    /**
     * Passed to TokenFetchTask; carInfoHandler is passed to TimedPayTask and also receives the
     * cached list text.
     */
    private Handler tokenHandler = new MyCarTokenHandler(this);
    Handler carInfoHandler = new MyCarResponseHandler(this);

    /**
     * Stores the chosen car first, so the main screen opened with intent_flag "login" can read it
     * back, then finishes this activity.
     */
    void backToLogin(JSONObject selectedCar) {
        new AppointmentStore(this).saveCar(this.userId, selectedCar.toString());
        Intent loginIntent = new Intent(this, MainActivity.class);
        loginIntent.putExtra("intent_flag", "login");
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.translate_in, R.anim.translate_no);
    }

    /**
     * The car is saved to AppointmentStore before any field is read. If any of the eight keys is
     * missing, getString throws, the exception is caught, and no broadcast is sent even though the
     * car is already stored.
     */
    final void selectCar(JSONObject car, String type, boolean goBack) {
        new AppointmentStore(this).saveCar(this.userId, car.toString());
        try {
            String carId = car.getString("id");
            String seat = car.getString("fiveorseven");
            String brand = car.getString("carbrand");
            String serial = car.getString("carserial");
            String province = car.getString("province");
            String provinceLetter = car.getString("provinceletter");
            String sn = car.getString("carsn");
            String carImg = car.getString("carbrandpic");
            Intent selectCarIntent = new Intent("select_car");
            Bundle carData = new Bundle();
            carData.putString("car_id", carId);
            carData.putString("car_seat", seat);
            carData.putString("car_brand", brand);
            carData.putString("car_serial", serial);
            carData.putString("car_province", province);
            carData.putString("car_letter", provinceLetter);
            carData.putString("car_sn", sn);
            carData.putString("car_img", carImg);
            selectCarIntent.putExtras(carData);
            sendBroadcast(selectCarIntent);
            // When goBack is false the broadcast is sent and this screen stays open; the automatic
            // selection paths use false.
            if (goBack) {
                finish();
                overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when AppointmentStore holds a car for this user. Every entry whose id equals the
     * stored id is broadcast, with no finish, when registerSuccess is "car_main" or "car_appoint";
     * any other value selects nothing. A JSONException stops the scan at that entry.
     */
    private void selectCachedCar(JSONArray cars) {
        int index = 0;
        AppointmentStore store = new AppointmentStore(this);
        JSONObject cachedCar = store.getCar(this.userId);
        if (cachedCar != null) {
            try {
                String cachedCarId = cachedCar.getString("id");
                while (index < cars.length()) {
                    JSONObject currentCar = cars.getJSONObject(index);
                    if (currentCar.getString("id").equals(cachedCarId) && this.registerSuccess != null && !this.registerSuccess.equals("")) {
                        if (this.registerSuccess.equals("car_main")) {
                            selectCar(currentCar, "main", false);
                        } else if (this.registerSuccess.equals("car_appoint")) {
                            selectCar(currentCar, "appoint", false);
                        }
                    }
                    // The loop does not stop on a match, so duplicate ids each trigger a
                    // broadcast.
                    index++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadCarInfos() {
        // For phone P the key is "P_car_infos", so each logged-in phone keeps its own cached list.
        String cacheKey = String.valueOf(AppUtils.getLoggedInPhone(this)) + "_car_infos";
        this.cachedCarInfos = DataCache.open(this).getAsString(cacheKey);
        // An empty or absent cache falls back to the network and leaves the handler untouched.
        if (this.cachedCarInfos == null || this.cachedCarInfos.equals("")) {
            requestCarInfos();
            return;
        }
        // The cached text is posted as a message with what 2, so it enters through the same
        // handler the network task reports to, instead of being parsed here.
        Message message = this.carInfoHandler.obtainMessage();
        message.what = 2;
        message.obj = this.cachedCarInfos;
        this.carInfoHandler.sendMessage(message);
    }

    /**
     * A new dialog is shown on each call, so dismissLoading closes only the latest one.
     */
    private void requestCarInfos() {
        this.loadingDialog = new MessageDialog(this);
        this.loadingDialog.show();
        this.requestParams = new HashMap();
        // An empty, null or "overdue" session key leads to a token fetch through tokenHandler
        // instead of the list request.
        if (this.sessionKey == null || this.sessionKey.equals("") || this.sessionKey.equals("overdue")) {
            new Thread(new TokenFetchTask(this.userId, this.token, this.tokenHandler)).start();
        } else {
            new Thread(new TimedPayTask("https://online.carwash.example/users/Userdetail/usercar", this.requestParams, this.userId, this.token, this.sessionKey, this.carInfoHandler)).start();
        }
    }

    /**
     * Hides both the list and the empty layout and exposes the add-car text view, whose click runs
     * refreshCarInfos to request the list again.
     */
    final void showEmptyState() {
        ToastUtil.showDefaultToast(this);
        this.carListView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.addCarView.setVisibility(View.VISIBLE);
        this.addCarView.setOnClickListener(this);
    }

    private void openAddCar() {
        // The "car_flag" preference is written and committed before AddCarActivity starts, so it
        // is already on disk when that screen opens.
        this.editor.putString("car_flag", "1");
        this.editor.commit();
        startActivity(new Intent(this, AddCarActivity.class));
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Same branch as requestCarInfos, but it hides the retry view first and reuses the existing
     * requestParams instead of creating a new map.
     */
    private void refreshCarInfos() {
        this.addCarView.setVisibility(View.GONE);
        this.loadingDialog = new MessageDialog(this);
        this.loadingDialog.show();
        if (this.sessionKey == null || this.sessionKey.equals("") || this.sessionKey.equals("overdue")) {
            new Thread(new TokenFetchTask(this.userId, this.token, this.tokenHandler)).start();
        } else {
            new Thread(new TimedPayTask("https://online.carwash.example/users/Userdetail/usercar", this.requestParams, this.userId, this.token, this.sessionKey, this.carInfoHandler)).start();
        }
    }

    /**
     * loadingDialog stays null until a request starts, so the null check is needed on paths such
     * as the post-registration tip.
     */
    final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Order matters: the application and preferences must be set before readIntentExtras, which
     * reads the application token and may start a request at once.
     */
    public void initViews() {
        ActivityCollector.getInstance().addActivity(this);
        this.carListView = (ListView) findViewById(R.id.listview_mycar);
        this.emptyLayout = (RelativeLayout) findViewById(R.id.inc_mycar_default);
        this.tipView = (TextView) findViewById(R.id.tv_mycar_register_tip);
        this.addCarView = (TextView) findViewById(R.id.tv_mycar_add_car);
        this.application = (MyApplication) getApplication();
        this.prefs = getSharedPreferences("mySharedPrederences", MODE_PRIVATE);
        this.editor = this.prefs.edit();
        initHeader();
        readIntentExtras();
        initListeners();
    }

    /**
     * Copies the car edit fields into the caller's bundle; longitude and latitude are 0.0 if never
     * assigned.
     */
    public void putCarInfo(Bundle carInfo) {
        carInfo.putString("car_id", this.id);
        carInfo.putString("car_model", this.carModel);
        carInfo.putString("cartype_id", this.typeId);
        carInfo.putString("car_province", this.province);
        carInfo.putString("province_id", this.provinceId);
        carInfo.putString("car_city", this.city);
        carInfo.putString("car_sn", this.carSn);
        carInfo.putString("car_color", this.color);
        carInfo.putString("car_location", this.carLocation);
        carInfo.putDouble("longitude", this.longitude);
        carInfo.putDouble("latitude", this.latitude);
    }

    /**
     * With exactly one car, that car is broadcast according to registerSuccess. selectCachedCar
     * then also runs, so a single car matching the stored one is broadcast twice. The adapter is
     * rebuilt from the full array on each call.
     */
    public void handleCarList(JSONArray cars) {
        if (cars.length() == 1) {
            try {
                JSONObject firstCar = cars.getJSONObject(0);
                if (this.registerSuccess != null && !this.registerSuccess.equals("")) {
                    if (this.registerSuccess.equals("car_main")) {
                        selectCar(firstCar, "main", false);
                    } else if (this.registerSuccess.equals("car_appoint")) {
                        selectCar(firstCar, "appoint", false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        selectCachedCar(cars);
        this.imageOptions = ImageOptionsFactory.buildOptions(0, R.drawable.username_default, R.drawable.username_default, R.drawable.username_default);
        this.imageLoader = ImageLoader.getInstance();
        this.adapter = new MyCarAdapter(this, cars);
        this.carListView.setAdapter(this.adapter);
        ListViewUtils.setHeightToContent(this.carListView);
    }

    public void initHeader() {
        this.headerLayout = (RelativeLayout) findViewById(R.id.rl_mycar_common_header);
        ((TextView) this.headerLayout.findViewById(R.id.tv_header_title)).setText(getResources().getText(R.string.mycar_title));
        ((RelativeLayout) this.headerLayout.findViewById(R.id.rl_header_back)).setOnClickListener(new MyCarBackClickListener(this));
    }

    public void initListeners() {
        this.emptyLayout.setOnClickListener(this);
        this.addCarView.setOnClickListener(this);
    }

    /**
     * With no extras, or any register_success other than "register", the list is loaded. With
     * "register", only the tip and empty layout are shown and nothing is fetched.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        this.userId = AppUtils.getLoggedInPhone(this);
        this.token = AppUtils.getDeviceSn(this);
        this.sessionKey = this.application.getToken();
        if (extras != null) {
            this.registerSuccess = extras.getString("register_success");
            if (this.registerSuccess == null || !this.registerSuccess.equals("register")) {
                loadCarInfos();
                return;
            }
            this.tipView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            // On this path no request has started during creation, so the dialog is normally null
            // and the call does nothing.
            dismissLoading();
            return;
        }
        loadCarInfos();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Outside the post-registration flow, back just closes this screen; after registration it
        // goes to the main screen with intent_flag "login".
        if (this.registerSuccess == null || !this.registerSuccess.equals("register")) {
            finish();
            overridePendingTransition(R.anim.translate_out, R.anim.translate_out_to);
            return;
        }
        Intent loginIntent = new Intent(this, MainActivity.class);
        loginIntent.putExtra("intent_flag", "login");
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.translate_in, R.anim.translate_no);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            // The empty layout opens the add-car screen, while the add-car text view re-requests
            // the car list.
            case R.id.inc_mycar_default:
                openAddCar();
                return;
            case R.id.tv_mycar_add_car:
                refreshCarInfos();
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        initViews();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Pending messages are cleared before the dialog is closed, so a late network or cache
        // reply does not reach views that are being destroyed.
        this.carInfoHandler.removeCallbacksAndMessages(null);
        dismissLoading();
        super.onDestroy();
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        // A new intent always refetches from the server and bypasses the disk cache.
        this.tipView.setVisibility(View.GONE);
        requestCarInfos();
    }
}
