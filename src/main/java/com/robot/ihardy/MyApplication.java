/*
 * Process-wide application object that holds session state shared across screens, such as user id,
 * token, recharge amount, location, launch image, loading dialog, handler and update flag, and
 * sets up third-party libraries. onCreate configures the image loader, resets two preference keys,
 * then publishes this object through the static appContext and instance fields and initializes the
 * chat helper. The HX id and password live in hxHelper, so getHxId and getUserName return the same
 * value. The other getters return whatever the last setter stored, or null before any set.
 */
package com.robot.ihardy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.MyHXSDKHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.robot.ihardy.model.AccountInfo;
import com.robot.ihardy.model.ImageInfo;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.StoragePaths;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Assigned in initAppContext during onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    /**
     * Created when the class loads, but it receives a context through onInit only in
     * initAppContext.
     */
    public static MyHXSDKHelper hxHelper = new MyHXSDKHelper();
    public static Context appContext;
    public static String sessionKey = "";
    //登录用户名的key
    public final String usernameKey = "username";
    private String userId;
    // 充值金额
    private String rechargeAmount;
    private boolean latest;
    private String address;
    private String city;
    private String token;
    private Handler handler;
    private AccountInfo location;
    private ImageInfo launchImage;
    private MessageDialog loadingDialog;

    public static MyApplication getInstance() {
        return instance;
    }

    private void initAppContext() {
        appContext = this;
        instance = this;
        hxHelper.onInit(appContext);
    }

    private void initPreferences() {
        // Overwrites sliding_left with "2" and city with an empty string on every launch, so
        // values saved under these keys in an earlier run do not survive a restart; commit writes
        // synchronously.
        SharedPreferences.Editor editor = getSharedPreferences(
                "mySharedPrederences", MODE_PRIVATE).edit();
        editor.putString("sliding_left", "2");
        editor.putString("city", "");
        editor.commit();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 退出登录
     */
    public void logout(final EMCallBack callback) {
        hxHelper.logout(callback);
    }

    public void setLocation(AccountInfo location) {
        this.location = location;
    }

    public void setLaunchImage(ImageInfo launchImage) {
        this.launchImage = launchImage;
    }

    public void setLoadingDialog(MessageDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLatest(boolean latest) {
        Log.v("---carapp---", "最新=" + latest);
        this.latest = latest;
    }

    public String getHxId() {
        return hxHelper.getHXId();
    }

    public void setHxId(String hxId) {
        hxHelper.setHXId(hxId);
    }

    public void setHxPassword(String hxPassword) {
        hxHelper.setPassword(hxPassword);
    }

    public static String getUserName() {
        return hxHelper.getHXId();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public AccountInfo getLocation() {
        return location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public MessageDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    /**
     * Stores the flag through setLatest, so isLatest returns exactly the value passed here.
     */
    public void setHasUpdate(boolean hasUpdate) {
        setLatest(hasUpdate);
    }

    public boolean isLatest() {
        return latest;
    }

    public Handler getHandler() {
        return handler;
    }

    public ImageInfo getLaunchImage() {
        return launchImage;
    }

    /**
     * Must run before any other use of ImageLoader.getInstance(), since the library refuses to
     * display images until it is initialized. Images show the grey4 color while loading, for an
     * empty URI and on failure, and they are cached on disk but not in memory.
     */
    public void initImageLoader() {
        // 默认显示选项，再以其构建配置并初始化图片加载器
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey4)
                .showImageForEmptyUri(R.color.grey4)
                .showImageOnFail(R.color.grey4)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // The disk cache writes into StoragePaths.IMAGE_DIR; diskCacheSize is given 52428800
        // bytes, which is 50 × 1024 × 1024, and the file count is given as 100.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheSize(52428800)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiskCache(new File(StoragePaths.IMAGE_DIR)))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The image loader and preferences are set up before instance and appContext are assigned, so
     * neither step may rely on getInstance or appContext; super.onCreate runs last.
     */
    @Override
    public void onCreate() {
        //初始化ImageLoader
        initImageLoader();
        //初始化SharedPreferences
        initPreferences();
        //初始化Context和MyHXSDKHelper实例
        initAppContext();
        super.onCreate();
    }
}
