/*
 * Shows a full-screen dialog of platform buttons. A tap closes it, sets shareType and hands
 * ShareSDK a webpage share carrying the invite link. The SDK's callbacks are forwarded as codes to
 * ShareOutcomeHandler, which calls sendShareRecord on success. That call either posts the record,
 * whose reply goes to ShareRewardHandler, or first fetches a token through ShareTokenHandler.
 * ShareTokenHandler stores the token and calls sendShareRecord again. shareType and token are the
 * state this class shares with those handlers.
 */
package com.robot.ihardy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.fragment.SlidingFragment;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Share dialog of the "me" page: shares the invite link to one of four platforms and records the
 * finished share with the server, which gives points for the first share on each platform.
 */
public class SharePopup extends Dialog implements View.OnClickListener, PlatformActionListener {
    Context context;
    MyApplication app;
    /**
     * Credentials of the record request; token is replaced when ShareTokenHandler receives a new
     * one.
     */
    String userId, userKey, token;
    // 7 WeChat friends, 8 Moments, 9 Weibo, 10 QZone
    String shareType;
    /**
     * Ends the share link; it is read from the prefs key userId + "user_id", or "" when absent.
     */
    private String inviteUser;
    /**
     * Each handler is created with the looper of the thread that builds the dialog, so all their
     * code runs there and not on ShareSDK's thread.
     */
    Handler resultHandler = new ShareOutcomeHandler(this);
    Handler pointsHandler = new ShareRewardHandler(this);
    private Handler tokenHandler = new ShareTokenHandler(this);

    public SharePopup(Context context, MyApplication app, SharedPreferences prefs, String userId, String userKey,
            String token) {
        super(context, R.style.dialog_theme);
        this.context = context;
        this.app = app;
        this.userId = userId;
        this.userKey = userKey;
        this.token = token;
        inviteUser = prefs.getString(userId + "user_id", "");
        setContentView(R.layout.dialog_share);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so the cancel button reaches default and returns having done
        // nothing else.
        dismiss();
        String platform;
        switch (v.getId()) {
            case R.id.share_wechat:
                shareType = "7";
                platform = Wechat.NAME;
                break;
            case R.id.share_moments:
                shareType = "8";
                platform = WechatMoments.NAME;
                break;
            case R.id.share_weibo:
                shareType = "9";
                platform = SinaWeibo.NAME;
                break;
            case R.id.share_qzone:
                shareType = "10";
                platform = QZone.NAME;
                break;
            default:
                return;
        }
        Toast.makeText(context, "开始分享...", Toast.LENGTH_SHORT).show();
        // For example, inviteUser 42 gives shareUrl followed by /?user=42; an absent invite user
        // leaves the value after = empty.
        String link = SlidingFragment.shareUrl + "/?user=" + inviteUser;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(SlidingFragment.shareTitle);
        sp.setTitleUrl(link);
        sp.setText(SlidingFragment.shareText);
        sp.setUrl(link);
        // The launcher icon serves as the share image.
        sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // The platform's answer comes back through onCancel, onComplete or onError below.
        Platform share = ShareSDK.getPlatform(context, platform);
        share.setPlatformActionListener(this);
        share.share(sp);
    }

    /**
     * Sends the share record, first fetching a token when there is none.
     */
    void sendShareRecord() {
        // "overdue" counts as having no token, so a token is fetched first and ShareTokenHandler
        // calls this again with it.
        if (token == null || token.equals("") || token.equals("overdue")) {
            new Thread(new TokenFetchTask(userId, userKey, tokenHandler)).start();
        } else {
            Map params = new HashMap();
            // The type tells the server which platform was used, and ShareRewardHandler maps it
            // back to a name.
            params.put("type", shareType);
            new Thread(new TimedPayTask("https://online.service.example/users/Userother/sharepoints", params,
                    userId, userKey, token, pointsHandler)).start();
        }
    }

    // ShareSDK answers on its own thread: 1 cancelled, 2 shared, 3 failed

    @Override
    public void onCancel(Platform platform, int action) {
        resultHandler.sendEmptyMessage(1);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        resultHandler.sendEmptyMessage(2);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        resultHandler.sendEmptyMessage(3);
    }
}
