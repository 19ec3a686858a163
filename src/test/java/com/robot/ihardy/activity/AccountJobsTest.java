/*
 * Drives the account flows through the real screens under Robolectric, against the test backend.
 * Each step sets text or clicks a view by id, then waits for the next started activity or for a
 * toast. These waits use helpers inherited from AppTest, which also provides logIn, PHONE and
 * PASSWORD. throughCode chains the phone, SMS-code and password screens, and is shared by
 * registration and password reset. One test also calls a screen's reply handler directly to cover
 * an unreadable reply.
 */
package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.robot.ihardy.AppTest;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Account jobs: log in (J01), register (J02), reset a forgotten password (J03), read the agreement
 * (J04), log out (J05), change the password (J06).
 */
public class AccountJobsTest extends AppTest {

    /**
     * Sets the text directly, with no key events; the cast throws ClassCastException if the id is
     * not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener at once; any network work it starts is awaited afterwards
        // with waitFor or waitForToast.
        activity.findViewById(id).performClick();
    }

    /** From the login screen through the phone and SMS code screens to the password screen. */
    private static RegisterPassword throughCode(LoginActivity login, int entry, String phone) {
        // The entry id decides the flow: the register button starts a registration, and the
        // forgot-password layout starts a reset. Both go through the same three screens.
        click(login, entry);
        RegisterPhone phoneScreen = next(login, RegisterPhone.class);
        type(phoneScreen, R.id.register_phone_input, phone);
        click(phoneScreen, R.id.register_confirm_button);
        RegisterCode code = next(phoneScreen, RegisterCode.class);
        // Waiting for this toast ensures the code has been generated before lastSmsCode reads it
        // from the backend.
        waitForToast("验证码生成成功");
        type(code, R.id.register_code_input, BackendServer.lastSmsCode(phone));
        click(code, R.id.register_confirm_button);
        return next(code, RegisterPassword.class);
    }

    /**
     * Both fields get the same value so the match check passes; the register test types two
     * different values to reach the mismatch toast.
     */
    private static void setPassword(RegisterPassword screen, String password) {
        type(screen, R.id.register_password_input, password);
        type(screen, R.id.register_confirm_input, password);
        click(screen, R.id.register_password_submit);
    }

    @Test
    public void logIn_storesSessionAndOpensHome() {
        MainActivity main = logIn();
        assertEquals("login", main.getIntent().getStringExtra("intent_flag"));
        assertEquals(PHONE, AppUtils.getLoggedInPhone(main));
        assertFalse(((MyApplication) main.getApplication()).getToken().isEmpty());
        // The menu shows the logged-in phone with its middle digits masked, not in full.
        assertEquals("138****0000", ((TextView) main.findViewById(R.id.sliding_name)).getText().toString());
    }

    @Test
    public void logIn_refusesBadPhoneTechnicianAndLocksAfterThreeWrongPasswords() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 1380000000 has only ten digits, so it is refused as a phone number.
        type(login, R.id.phone_number_etlogin, "1380000000");
        type(login, R.id.password_etlogin, PASSWORD);
        click(login, R.id.login_in_button);
        waitForToast("请输入正确的手机号");
        // This number belongs to a technician, whom the customer app turns away.
        type(login, R.id.phone_number_etlogin, "13900000001");
        click(login, R.id.login_in_button);
        waitForToast("不能用技师的账号登录");
        type(login, R.id.phone_number_etlogin, PHONE);
        type(login, R.id.password_etlogin, "wrong1");
        // Each wrong password lowers the remaining count, 2, 1, then 0. After that, even the right
        // password is refused by the rate limit, and no phone is stored.
        for (String left : new String[] {"2", "1", "0"}) {
            click(login, R.id.login_in_button);
            waitForToast("密码错误,还有" + left + "次机会");
        }
        type(login, R.id.password_etlogin, PASSWORD);
        click(login, R.id.login_in_button);
        waitForToast("登录频率过快,请在半小时之后再次登录");
        assertEquals("", AppUtils.getLoggedInPhone(login));
    }

    @Test
    public void register_withSmsCode_logsInAndAsksForCar() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterPassword password = throughCode(login, R.id.forget_register_button, "13700000001");
        setPassword(password, "new123");
        MyCarActivity cars = next(password, MyCarActivity.class);
        assertEquals("register", cars.getIntent().getStringExtra("register_success"));
        assertEquals("13700000001", AppUtils.getLoggedInPhone(cars));
    }

    @Test
    public void register_refusesKnownPhoneAndChecksAgreementCodeAndPasswords() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_register_button);
        RegisterPhone phoneScreen = next(login, RegisterPhone.class);
        type(phoneScreen, R.id.register_phone_input, PHONE);
        click(phoneScreen, R.id.register_confirm_button);
        // The code screen is built by the test itself, not through next, so that it can be
        // destroyed and its SMS observer checked.
        waitFor("code screen", () -> shadowOf(phoneScreen).peekNextStartedActivity() != null);
        ActivityController<RegisterCode> known = Robolectric.buildActivity(RegisterCode.class, shadowOf(phoneScreen).getNextStartedActivity()).setup();
        waitForToast("该手机号已被注册");
        known.get().onBackPressed();
        known.destroy();
        assertTrue("the SMS watch ends with its screen", shadowOf(phoneScreen.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
        type(phoneScreen, R.id.register_phone_input, "13700000002");
        // The agreement box starts ticked, so one click unticks it, as the background check
        // confirms.
        click(phoneScreen, R.id.register_agreement_check_box);
        assertEquals("the box shows unticked", R.drawable.agreement_check_off,
                shadowOf(phoneScreen.findViewById(R.id.register_agreement_check_box).getBackground()).getCreatedFromResId());
        click(phoneScreen, R.id.register_confirm_button);
        waitForToast("您还未同意注册协议");
        click(phoneScreen, R.id.register_agreement_check_box);
        click(phoneScreen, R.id.register_confirm_button);
        RegisterCode code = next(phoneScreen, RegisterCode.class);
        waitForToast("验证码生成成功");
        // A resend within three minutes of the first code is refused.
        click(code, R.id.register_resend_button);
        waitForToast("三分钟之内不能重复发送");
        String sent = BackendServer.lastSmsCode("13700000002");
        // Picks a code that always differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(code, R.id.register_code_input, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.register_confirm_button);
        waitForToast("验证码输入错误");
        type(code, R.id.register_code_input, sent);
        click(code, R.id.register_confirm_button);
        RegisterPassword password = next(code, RegisterPassword.class);
        type(password, R.id.register_password_input, "new123");
        type(password, R.id.register_confirm_input, "new124");
        click(password, R.id.register_password_submit);
        waitForToast("两次密码输入不一致");
        // a reply that cannot be read closes the wait and says so
        password.loadingDialog = new MessageDialog(password);
        // The dialog is shown first, so that isShowing returning false proves the handler itself
        // dismissed it.
        password.loadingDialog.show();
        // Message what 2 carrying "<html>" stands for a reply that cannot be parsed; the handler
        // must close the dialog and show the network error.
        new RegisterSubmitHandler(password).handleMessage(Message.obtain(null, 2, "<html>"));
        assertFalse(password.loadingDialog.isShowing());
        waitForToast(password.getString(R.string.abnormal_network));
    }

    @Test
    public void resetPassword_thenLogInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterPassword password = throughCode(login, R.id.forgot_password_layout, PHONE);
        // Reached through forgot password, the password screen is titled for a reset rather than a
        // registration.
        assertEquals("重置密码", ((TextView) password.findViewById(R.id.login_title_bar_name_view)).getText().toString());
        setPassword(password, "reset12");
        // After a reset the app returns to the login screen; the user is not logged in
        // automatically.
        next(password, LoginActivity.class);
        waitForToast("密码重设成功,请重新登录");
        logIn(PHONE, "reset12");
    }

    @Test
    public void agreement_opensFromRegisterAndCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_register_button);
        RegisterPhone phoneScreen = next(login, RegisterPhone.class);
        click(phoneScreen, R.id.register_protocol_link_text_view);
        ProtocolActivity protocol = next(phoneScreen, ProtocolActivity.class);
        assertTrue(visibleTexts(protocol.getWindow().getDecorView()).contains(protocol.getString(R.string.protocol_text)));
        click(protocol, R.id.rl_protocol_back);
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void logOut_fromSettings_thenLogInAgain() {
        MainActivity main = logIn();
        // The first click opens the sliding menu, and the second opens settings from it.
        click(main, R.id.menu_invoke_layout);
        click(main, R.id.sliding_settings);
        SetActivity settings = next(main, SetActivity.class);
        click(settings, R.id.btn_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logging out asks for confirmation; the positive button confirms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = next(settings, LoginActivity.class);
        assertEquals("", AppUtils.getLoggedInPhone(login));
        // A freshly built settings screen hides the logout button once nobody is logged in.
        SetActivity loggedOut = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.btn_logout).getVisibility());
        // Backing out of the login screen opens home with intent_flag "exit".
        login.onBackPressed();
        MainActivity home = next(login, MainActivity.class);
        assertEquals("exit", home.getIntent().getStringExtra("intent_flag"));
        // logged out, the menu's header offers the login, which keeps the phone
        click(home, R.id.menu_invoke_layout);
        click(home, R.id.sliding_header);
        LoginActivity again = next(home, LoginActivity.class);
        // The login screen is prefilled with the last phone, so only the password needs typing.
        assertEquals(PHONE, ((EditText) again.findViewById(R.id.phone_number_etlogin)).getText().toString());
        type(again, R.id.password_etlogin, PASSWORD);
        click(again, R.id.login_in_button);
        assertEquals(PHONE, AppUtils.getLoggedInPhone(next(again, MainActivity.class)));
    }

    @Test
    public void changePassword_fromProfile_thenLogInWithTheNewOne() {
        MainActivity main = logIn();
        click(main, R.id.menu_invoke_layout);
        click(main, R.id.sliding_header);
        PepCenterActivity profile = next(main, PepCenterActivity.class);
        click(profile, R.id.editpass);
        UpdatePassword update = next(profile, UpdatePassword.class);
        // A wrong old password together with mismatched new passwords shows that the mismatch is
        // reported first. Only after the new passwords agree does the old-password error appear.
        type(update, R.id.edittext_password_old, "abc124");
        type(update, R.id.edittext_password_new, "new123");
        type(update, R.id.edittext_password_new_again, "new124");
        click(update, R.id.button_edit_password_save);
        waitForToast("新密码两次输入不一致");
        type(update, R.id.edittext_password_new_again, "new123");
        click(update, R.id.button_edit_password_save);
        waitForToast("旧密码错误,请输入正确密码");
        // as after a restart: no session token yet, so one is fetched before the change is sent
        ((MyApplication) update.getApplication()).setToken("");
        type(update, R.id.edittext_password_old, PASSWORD);
        click(update, R.id.button_edit_password_save);
        LoginActivity login = next(update, LoginActivity.class);
        waitForToast("密码修改成功,请重新登录");
        // A successful change clears the stored phone and sends the user back to log in with the
        // new password.
        assertEquals("", AppUtils.getLoggedInPhone(login));
        logIn(PHONE, "new123");
    }
}
