/*
 * Robolectric tests for the sliding menu inside MainActivity, driven by clicking its views.
 * Started activities are not run; their intents are read from the shadow's queue. Where a test
 * needs the next screen, it builds that screen from the intent itself. restart blanks the
 * in-memory token and builds a new MainActivity, so any sign-in or points state seen afterwards
 * must come back from the backend. The assertions rely on the seeded user's phone, which the menu
 * shows masked.
 */
package com.robot.ihardy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.robot.ihardy.AppTest;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.LoginActivity;
import com.robot.ihardy.activity.MainActivity;
import com.robot.ihardy.activity.MyWalletActivity;
import com.robot.ihardy.activity.PepCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The sliding menu (SlidingFragment): its rows, daily sign-in (J40) and share for points (J41). */
public class MenuJobsTest extends AppTest {

    private static MainActivity openMenu(MainActivity main) {
        // Clicking the trigger opens the menu. The same activity is returned so calls can be
        // chained.
        main.findViewById(R.id.menu_invoke_layout).performClick();
        return main;
    }

    /** The app started again (the session token lives in memory only) and showing the menu. */
    private static MainActivity restart(MainActivity main) {
        ((MyApplication) main.getApplication()).setToken("");
        // The new MainActivity gets intent_flag "login", and setup() takes it through create,
        // start and resume before the menu is opened.
        return openMenu(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_flag", "login"))
                .setup().get());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensWithItsRows() {
        MainActivity main = openMenu(logIn());
        View menu = main.findViewById(R.id.sliding_frame);
        assertTrue(menu.isShown());
        // Points load asynchronously, so the row texts are checked only once the points field is
        // filled.
        waitFor("points", () -> text(main, R.id.sliding_points).length() > 0);
        List<String> texts = visibleTexts(menu);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("138****0000", "积分: 0", "今日签到",
                "我的车辆", "我的订单", "余额", "积分", "优惠券", "套餐", "分享", "设置")));
        main.findViewById(R.id.sliding_integral).performClick();
        // The points row opens the wallet at position 1. getNextStartedActivity also removes the
        // intent, so the next check sees only the header click's intent.
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(1, wallet.getIntExtra("position", -1));
        main.findViewById(R.id.sliding_header).performClick();
        assertEquals(PepCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.sliding_close).performClick();
        // The close button hides the menu frame again.
        assertFalse(menu.isShown());
    }

    @Test
    public void loggedOutMenuOffersLogin() {
        // There is no logIn here. The menu offers login, and a row that needs a user leads to
        // LoginActivity with login_flag "sliding_login".
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = openMenu(home.get());
        assertEquals("登录/注册", text(main, R.id.sliding_name));
        main.findViewById(R.id.sliding_balance).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals("sliding_login", toLogin.getStringExtra("login_flag"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_etlogin)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_etlogin)).setText(PASSWORD);
        login.findViewById(R.id.login_in_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so it can still be handed to the home
        // screen below.
        waitFor("back home", () -> shadowOf(login).peekNextStartedActivity() != null);
        // the home screen is single-task: the login's intent comes back to it
        home.newIntent(shadowOf(login).getNextStartedActivity());
        // The same MainActivity instance must switch its name to the masked phone after receiving
        // the new intent.
        waitFor("menu of the user", () -> text(main, R.id.sliding_name).equals("138****0000"));
    }

    @Test
    public void signInOncePerDay() {
        MainActivity main = openMenu(logIn());
        Button sign = (Button) main.findViewById(R.id.sliding_sign_button);
        // A first sign-in gives 5 points on a one-day series. The button then reads signed and is
        // disabled, and the menu's points go from 0 to 5.
        sign.performClick();
        waitForToast("签到成功,每日签到送5积分,连续签到1天");
        assertEquals("已签到", sign.getText().toString());
        assertFalse(sign.isEnabled());
        assertEquals("+5积分", text(main, R.id.sliding_sign_points));
        assertEquals("积分: 5", text(main, R.id.sliding_points));

        // Started again the same day: the menu fetches a token first and shows today signed.
        MainActivity again = restart(main);
        Button signAgain = (Button) again.findViewById(R.id.sliding_sign_button);
        // The disabled button is the sign that the signed state has come back from the server.
        waitFor("signed state", () -> !signAgain.isEnabled());
        assertEquals("已签到", signAgain.getText().toString());
        assertEquals("积分: 5", text(again, R.id.sliding_points));
    }

    @Test
    public void signInFetchesTokenFirst() {
        MainActivity main = restart(logIn());
        waitFor("points", () -> text(main, R.id.sliding_points).equals("积分: 0"));
        ((MyApplication) main.getApplication()).setToken("");
        main.findViewById(R.id.sliding_sign_button).performClick();
        waitForToast("签到成功,每日签到送5积分,连续签到1天");
    }

    @Test
    public void firstShareEarnsPoints() {
        MainActivity main = openMenu(logIn());
        main.findViewById(R.id.sliding_share).performClick();
        // Each share goes through a new dialog. The first share to each target must bring its own
        // first-share points toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        waitForToast("首次微信好友分享送10积分");

        // Weibo shares the link text with the picture written to the image folder.
        main.findViewById(R.id.sliding_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
        waitForToast("首次新浪微博分享送10积分");
    }
}
