/*
 * Tests the settings screen opened from the side menu. It covers the update check, clearing the
 * cache and its size limit, the help page, feedback, calling the service line, rating the app in
 * the market, and the about page. openSettings taps the menu and then its settings entry. Called
 * without a home screen, it first builds a fresh MainActivity with no login. After every test,
 * UmengUpdateAgent.publish(0, null) is called, which undoes the newer version that checkForUpdate
 * publishes.
 */
package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.view.MyEditText;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** Settings (SetActivity, reached from the menu): J42 update check ... J48 about. */
public class SettingsJobsTest extends AppTest {

    private static SetActivity openSettings(MainActivity main) {
        main.findViewById(R.id.menu_invoke_layout).performClick();
        main.findViewById(R.id.sliding_settings).performClick();
        return next(main, SetActivity.class);
    }

    private static SetActivity openSettings() {
        // Building MainActivity directly skips logIn, which feedbackNeedsLogin relies on.
        return openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @After
    public void noNewerVersion() {
        UmengUpdateAgent.publish(0, null);
    }

    @Test
    public void checkForUpdate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetActivity settings = openSettings(main);
        // With no newer version, both the menu badge and the settings label stay hidden.
        assertEquals(View.GONE, main.findViewById(R.id.sliding_update_badge).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.upgrade_label).getVisibility());
        settings.findViewById(R.id.rl_upgrade).performClick();
        waitForToast("已是最新版本");

        // a newer version: the check at start marks the menu and the settings row; the row's check offers it
        UmengUpdateAgent.publish(2, "1.1");
        // A new MainActivity is built so that its check at start sees the newly published version.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("menu badge", () -> later.findViewById(R.id.sliding_update_badge).getVisibility() == View.VISIBLE);
        // The start check's dialog is kept, so the dialog from the row's own check can be told
        // apart from it by identity.
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        SetActivity again = openSettings(later);
        assertEquals(View.VISIBLE, again.findViewById(R.id.upgrade_label).getVisibility());
        again.findViewById(R.id.rl_upgrade).performClick();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != atStart);
        // The message carries the version name that was published.
        assertEquals("最新版本: 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once the update has been offered, the label is hidden again.
        assertEquals(View.GONE, again.findViewById(R.id.upgrade_label).getVisibility());
    }

    @Test
    public void clearCache() {
        // An entry is stored first, so clearing the cache has something to remove.
        DataCache.open(RuntimeEnvironment.getApplication()).put(PHONE + "_car_infos", "[]");
        openSettings().findViewById(R.id.tv_clear_cache).performClick();
        waitForToast("清理完成");
        assertNull(DataCache.open(RuntimeEnvironment.getApplication()).getAsString(PHONE + "_car_infos"));
    }

    /** An expired value leaves no room taken, and a value above the 50 MB limit is still stored. */
    @Test
    public void cacheMakesRoom() {
        DataCache cache = DataCache.open(RuntimeEnvironment.getApplication());
        // mb holds 1 << 20 = 1,048,576 characters. most is 49 of these and over is 51, one on each
        // side of the 50 MB limit.
        String mb = "x".repeat(1 << 20), most = mb.repeat(49), over = mb.repeat(51);
        // This value reads back as expired, so getAsString returns null.
        cache.put("old", "0000000000001-1 " + mb.repeat(2));
        assertNull(cache.getAsString("old"));
        cache.put("keep", "v");
        cache.put("new", most);
        // "keep" must survive. If the expired 2 MB still counted, then 2 + 49 = 51 MB would pass
        // the limit and push "keep" out.
        assertEquals("v", cache.getAsString("keep"));
        // At 51 MB the value is above the limit, and the test only requires that put accepts it
        // without throwing.
        cache.put("big", over);
    }

    /** Robolectric's WebView keeps no POSTed page; this one records it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Stays null until the page calls postUrl.
         */
        String postedUrl;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Only the URL is kept. The posted body is ignored.
            postedUrl = url;
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void help() {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.tv_help).performClick();
        HelpActivity help = next(settings, HelpActivity.class);
        // Shadow.extract returns the PostingWebView shadow behind the help page's WebView.
        PostingWebView page = Shadow.extract(help.findViewById(R.id.help_webview));
        assertEquals("https://online.service.example/publics/help/help", page.postedUrl);
        // A volume key is passed to onKeyDown to show that keys other than back leave the page
        // open.
        help.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse("only back closes help", help.isFinishing());
    }

    @Test
    public void feedback() {
        SetActivity settings = openSettings(logIn());
        settings.findViewById(R.id.tv_feed).performClick();
        FeedActivity feed = next(settings, FeedActivity.class);
        MyEditText text = (MyEditText) feed.findViewById(R.id.useful_feed_entit);
        // "太慢" has two characters, which is below the 5 to 200 allowed.
        text.setText("太慢");
        feed.findViewById(R.id.feed_submit).performClick();
        waitForToast("请您输入5~200位的反馈内容");
        text.setText("技师来得很准时,洗得很干净");
        feed.findViewById(R.id.feed_submit).performClick();
        waitForToast("提交成功");
        // A successful submission closes the feedback page.
        assertTrue(feed.isFinishing());
    }

    @Test
    public void feedbackNeedsLogin() {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.tv_feed).performClick();
        // A logged-out user is sent to login, with login_flag set to "sliding_login".
        assertEquals("sliding_login", next(settings, LoginActivity.class).getIntent().getStringExtra("login_flag"));
    }

    @Test
    public void callService() {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:000-00000000"), dial.getData());
    }

    @Test
    public void rateApp() {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.tv_rate).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.robot.ihardy"), market.getData());

        // no market app on the phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.tv_rate).performClick();
        waitForToast("未能成功调用android应用市场!");
    }

    @Test
    public void about() {
        SetActivity settings = openSettings();
        settings.findViewById(R.id.tv_about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        // The about page's visible texts must include the app name and its version line.
        assertTrue(visibleTexts(about.getWindow().getDecorView()).containsAll(Arrays.asList("ihardy", "版本 1.0")));
        about.findViewById(R.id.about_finish_layout).performClick();
        assertTrue(about.isFinishing());
    }
}
