package com.robot.ihardy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.robot.ihardy.activity.LoginActivity;
import com.robot.ihardy.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the job tests: the backend stand-in runs, the device has an id and a location fix in
 * Beijing, and helpers drive the app's screens and wait for its network replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    /**
     * The seeded customer's credentials; logIn() without arguments uses them.
     */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc123";
    public static final String DEVICE_ID = "867530012345678";

    @Before
    public void startDevice() {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        // The same id also goes into the app's preferences under phone_sn, so both sources agree.
        // The file name is used exactly as the app spells it.
        context.getSharedPreferences("mySharedPrederences", 0).edit().putString("phone_sn", DEVICE_ID).commit();
        // LauncherTest expects the street part of this address on the home screen.
        LocationManagerProxy.setFix(new AMapLocation(39.9088, 116.3975, "北京市", "北京市", "北京市东城区东长安街"));
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Screens a test leaves open must not hear the next test's events: each test gets a fresh default EventBus. */
    @After
    public void freshEventBus() throws Exception {
        // With the static instance cleared, the next EventBus.getDefault() builds a new bus.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Logs the seeded customer in through the login screen, as a user does; returns the home screen it opens. */
    public static MainActivity logIn() {
        return logIn(PHONE, PASSWORD);
    }

    public static MainActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_etlogin)).setText(phone);
        ((EditText) login.findViewById(R.id.password_etlogin)).setText(password);
        login.findViewById(R.id.login_in_button).performClick();
        // The login reply arrives from another thread, so next() polls until the home screen is
        // started.
        return next(login, MainActivity.class);
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 20 seconds and polls every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before each check, so replies posted to it are handled first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition that holds on the last
            // poll still passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the given one starts, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            // This only peeks. If another activity was started first, it stays at the head and the
            // wait times out.
            return intent != null && type.getName().equals(intent.getComponent().getClassName());
        });
        // Takes that intent off the queue and runs the activity through its full setup.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view shows at its full height, within its window, once the next frame is laid out. */
    public static boolean whole(View view) {
        // Idles 100 ms so a pending layout pass runs before the view is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int height = view.getHeight();
        // Measures at the current width with no height limit. For example, a view 300 px high
        // whose content needs 340 px is not whole, and neither is one whose bottom passes the
        // root's height.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return view.isShown() && height >= view.getMeasuredHeight() && at[1] + height <= view.getRootView().getHeight();
    }

    /** The texts of the visible TextViews (buttons and edit fields included) under the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is not visible drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }
}
