/*
 * Builds the side menu and keeps its header in step with the login state. refreshData reads the
 * saved phone, device sn and profile, and when logged in asks the server for the points and the
 * sign state. Server calls go through send: with a usable token it starts a timed request, and
 * otherwise it fetches a token via tokenHandler, with requestType recording which call is waiting.
 * Replies come back on the handler fields, which update points and signButton. An "update_header"
 * receiver and EventBus subscriptions are set up in onCreateView and released in onDestroy.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.LoginActivity;
import com.robot.ihardy.activity.MyCarActivity;
import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.activity.MyorderActivity;
import com.robot.ihardy.activity.PepCenterActivity;
import com.robot.ihardy.activity.SetActivity;
import com.robot.ihardy.model.BoolState;
import com.robot.ihardy.model.FlagHolder;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ImageOptionsFactory;
import com.robot.ihardy.ui.StoragePaths;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * MainActivity's side menu: the user's header (avatar, name, points), daily sign-in, share for
 * points, and the rows to profile, cars, orders, the wallet pages and settings. Logged out, its
 * header and rows offer the login.
 */
public class SlidingFragment extends Fragment implements View.OnClickListener {

    public static String shareTitle = "ihardy";
    public static String shareText = "预约技师上门洗车,注册送积分";
    public static String shareUrl = "http://www.invite.example/reg";
    // 7 WeChat friends, 8 Moments, 9 Weibo, 10 QZone
    String shareType = "";
    /**
     * Drawable resource that onCreateView decodes once into shareImage.
     */
    int shareData = R.mipmap.ic_launcher;
    Bitmap shareImage;
    // the user id sent as ?user= in the shared link
    String userId;

    String phone, sn, token;
    MyApplication app;
    /**
     * Empty body sent with the sign-in request.
     */
    Map params = new HashMap();
    // which request waits for a token: 1 sign state, 2 share record
    int requestType;
    int points;

    private View rootView;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView pointsTotalText;
    private View updateBadge;
    Button signButton;
    TextView pointsText;
    private SlidingRefreshReceiver refreshReceiver;

    Handler shareHandler = new ShareResultHandler(this);
    Handler resultHandler = new SignInResultHandler(this);
    private Handler signTokenHandler = new SignTokenHandler(this);
    Handler stateHandler = new SignStateHandler(this);
    private Handler pointsHandler = new SharePointsHandler(this);
    /**
     * A single token handler serves both loadSignState and refreshAfterShare, so requestType must
     * be set before each send.
     */
    private Handler tokenHandler = new SlidingTokenHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sliding, container, false);
        app = (MyApplication) getActivity().getApplication();
        shareImage = BitmapFactory.decodeResource(getResources(), shareData);
        avatarImage = (ImageView) rootView.findViewById(R.id.sliding_avatar);
        nameText = (TextView) rootView.findViewById(R.id.sliding_name);
        pointsTotalText = (TextView) rootView.findViewById(R.id.sliding_points);
        updateBadge = rootView.findViewById(R.id.sliding_update_badge);
        signButton = (Button) rootView.findViewById(R.id.sliding_sign_button);
        pointsText = (TextView) rootView.findViewById(R.id.sliding_sign_points);
        // Each of these views goes to onClick. There the settings row is handled before the login
        // check and the others after it.
        int[] rows = {R.id.sliding_header, R.id.sliding_car, R.id.sliding_order, R.id.sliding_balance,
                R.id.sliding_integral, R.id.sliding_voucher, R.id.sliding_meal, R.id.sliding_share,
                R.id.sliding_settings, R.id.sliding_sign_button};
        for (int row : rows) {
            rootView.findViewById(row).setOnClickListener(this);
        }
        rootView.findViewById(R.id.sliding_close).setOnClickListener(new ToggleClickListener(this));

        refreshReceiver = new SlidingRefreshReceiver(this);
        // Registered on the activity, so onDestroy must unregister this same instance.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("update_header"));
        // Without this registration, the onEventMainThread methods below never receive events.
        EventBus.getDefault().register(this);
        refreshData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(refreshReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // login or logout in MainActivity
    public void onEventMainThread(FlagHolder event) {
        refreshData();
    }

    // an update was found or dismissed
    public void onEventMainThread(BoolState event) {
        // The badge follows app.isLatest(): it is visible when that returns true.
        updateBadge.setVisibility(app.isLatest() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads the header: avatar and name from what login and the profile saved, points and the
     * day's sign-in from the server.
     */
    void refreshData() {
        // phone is compared with "" below, so the logged-out case must arrive as an empty string,
        // not null.
        phone = AppUtils.getLoggedInPhone(getActivity());
        sn = AppUtils.getDeviceSn(getActivity());
        SharedPreferences prefs = getActivity().getSharedPreferences("mySharedPrederences", Context.MODE_PRIVATE);
        // Preference keys are prefixed with the phone, so each account reads its own user id and
        // avatar.
        userId = prefs.getString(phone + "user_id", "");
        ImageLoader.getInstance().displayImage(prefs.getString(phone + "_user_header", ""), avatarImage,
                ImageOptionsFactory.buildOptions(100, R.drawable.ic_default_header, R.drawable.ic_default_header,
                        R.drawable.ic_default_header));
        updateBadge.setVisibility(app.isLatest() ? View.VISIBLE : View.GONE);
        // The sign UI is reset first; SignStateHandler disables it again if today is already
        // signed.
        pointsText.setVisibility(View.GONE);
        signButton.setText("今日签到");
        signButton.setEnabled(true);
        if (phone.equals("")) {
            nameText.setText("登录/注册");
            pointsTotalText.setText("");
        } else {
            // 138****5678
            nameText.setText(phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            loadSignState();
        }
    }

    final void loadSignState() {
        // Set before send so a token reply knows to resend the sign-state request.
        requestType = 1;
        send("https://online.service.example/users/Sign/getsignsum", new HashMap(), stateHandler);
    }

    /**
     * Records the finished share with the server, which gives points for the first share on each
     * platform.
     */
    void refreshAfterShare() {
        requestType = 2;
        Map shareParams = new HashMap();
        shareParams.put("type", shareType);
        send("https://online.service.example/users/Userother/sharepoints", shareParams, pointsHandler);
    }

    private void send(String url, Map body, Handler handler) {
        // "overdue" is treated like a missing token. The request is not sent here, only the token
        // fetch; requestType records which call is waiting.
        token = app.getToken();
        if (token == null || token.equals("") || token.equals("overdue")) {
            new Thread(new TokenFetchTask(phone, sn, tokenHandler)).start();
        } else {
            // Each request runs on its own thread and posts its reply to the handler passed in.
            new Thread(new TimedPayTask(url, body, phone, sn, token, handler)).start();
        }
    }

    void showPoints() {
        pointsTotalText.setText("积分: " + points);
    }

    void addSignPoints(int dayPoints) {
        // For example, 120 points plus 5 for the day gives 125.
        points += dayPoints;
        showPoints();
    }

    /**
     * Page 1 is the content: the menu closes. Page 0 opens it.
     */
    void showPage(int page, boolean animate) {
        // Walks up the view tree to the enclosing SlidingMenu. If there is none, parent ends as
        // null and nothing happens.
        ViewParent parent = rootView.getParent();
        while (parent != null && !(parent instanceof SlidingMenu)) {
            parent = parent.getParent();
        }
        // It toggles only when the menu state differs from the request: page 1 with the menu open
        // closes it, and page 0 with the menu closed opens it.
        if (parent != null && ((SlidingMenu) parent).isMenuShowing() == (page == 1)) {
            ((SlidingMenu) parent).toggle();
        }
    }

    void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Writes the share picture where the Weibo share reads it.
     */
    void prepareShare(Context context, int picture) {
        // Fixed file name, overwritten on each call; mkdirs creates the directory when it is
        // missing.
        File file = new File(StoragePaths.IMAGE_DIR + "share_logo.png");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            BitmapFactory.decodeResource(context.getResources(), picture).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog() {
        // The share SDK is initialised before any share button in the dialog can be used.
        ShareSDK.initSDK(getActivity());
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_theme);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);
        // The dialog fills the screen, so taps outside the buttons land on the view and dismiss
        // the dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.share_wechat).setOnClickListener(new WechatShareListener(this, dialog));
        view.findViewById(R.id.share_moments).setOnClickListener(new WechatMomentsShareListener(this, dialog));
        view.findViewById(R.id.share_weibo).setOnClickListener(new ShareWeiboClickListener(this, dialog));
        view.findViewById(R.id.share_qzone).setOnClickListener(new ShareQZoneClickListener(this, dialog));
        view.findViewById(R.id.share_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        // the area around the buttons
        view.setOnClickListener(new DismissDialogListener(this, dialog));
        // The view must be focusable and hold focus, requested after show, for the back-key
        // listener to get key events.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new BackKeyListener(this, dialog));
        dialog.show();
        view.requestFocus();
    }

    private void open(Intent intent) {
        startActivity(intent);
        // The slide-in transition must follow startActivity directly to apply to that launch.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        // One wallet intent is built for every click; its position extra picks which wallet page
        // opens.
        Intent wallet = new Intent(getActivity(), MyWalletActivity.class);
        if (v.getId() == R.id.sliding_settings) {
            open(new Intent(getActivity(), SetActivity.class));
            return;
        }
        // All rows except settings need a login: logged out, they open the login page instead.
        if (phone.equals("")) {
            open(new Intent(getActivity(), LoginActivity.class).putExtra("login_flag", "sliding_login"));
            return;
        }
        switch (v.getId()) {
            case R.id.sliding_header:
                open(new Intent(getActivity(), PepCenterActivity.class));
                break;
            case R.id.sliding_car:
                open(new Intent(getActivity(), MyCarActivity.class).putExtra("register_success", "car_main"));
                break;
            case R.id.sliding_order:
                open(new Intent(getActivity(), MyorderActivity.class).putExtra("intent_flag", "main"));
                break;
            // wallet pages: 0 balance, 1 points, 2 coupons, 3 packages
            case R.id.sliding_balance:
                open(wallet.putExtra("position", 0));
                break;
            case R.id.sliding_integral:
                open(wallet.putExtra("position", 1));
                break;
            case R.id.sliding_voucher:
                open(wallet.putExtra("position", 2));
                break;
            case R.id.sliding_meal:
                open(wallet.putExtra("position", 3));
                break;
            case R.id.sliding_share:
                showShareDialog();
                break;
            case R.id.sliding_sign_button:
                // Disabled at once so a second tap cannot start another sign-in; refreshData
                // enables it again.
                signButton.setEnabled(false);
                token = app.getToken();
                if (token == null || token.equals("") || token.equals("overdue")) {
                    // The sign-in has its own token handler, so it does not depend on requestType.
                    new Thread(new TokenFetchTask(phone, sn, signTokenHandler)).start();
                } else {
                    new Thread(new TimedPayTask("https://online.service.example/users/Sign/addsign", params, phone,
                            sn, token, resultHandler)).start();
                }
                break;
        }
    }
}
