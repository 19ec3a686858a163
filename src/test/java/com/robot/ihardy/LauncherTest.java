package com.robot.ihardy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.robot.ihardy.activity.MainActivity;
import com.robot.ihardy.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start: launches the activity the manifest names as launcher, goes through the first-run
 * guide to the home screen, prints what it shows and writes a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        // Uses the manifest's launch intent, so the test starts the way the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.robot.ihardy");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The first start shows the guide; its last page enters the app.
        ((ViewPager) welcome.findViewById(R.id.pager_guide)).setCurrentItem(3);
        // Idles so the page change settles before the enter button on the last page is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        welcome.findViewById(R.id.welcome_last_enter).performClick();

        MainActivity main = next(welcome, MainActivity.class);
        TextView technician = (TextView) main.findViewById(R.id.main_technician_name_text);
        // The home screen fills only when the nearest-technician reply arrives, so the texts and
        // the picture are taken after it.
        waitFor("nearest technician", () -> technician.getText().length() > 0);

        View screen = main.getWindow().getDecorView();
        List<String> texts = visibleTexts(screen);
        System.out.println("Screen: " + main.getClass().getName());
        System.out.println("Texts: " + texts);
        // NATIVE graphics mode gives the drawn bitmap real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; FileOutputStream throws if target/ does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The texts are printed first and also form the message, so a failure shows them.
        assertTrue(texts.toString(), texts.contains("东城区东长安街"));
    }

    @Test
    public void loggedInRelaunchRefreshesTokenThroughSplash() {
        MyApplication app = (MyApplication) logIn().getApplication();
        String token = app.getToken();
        // An empty token makes the welcome screen fetch one again.
        app.setToken("");
        // With first_start set true, the welcome screen shows the splash instead of the guide.
        app.getSharedPreferences("mySharedPrederences", 0).edit().putBoolean("first_start", true).commit();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // After the first start the splash shows, then the home screen; the token is fetched again meanwhile.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.layout_splash).getVisibility());
        // The fetched token must equal the one logIn() stored.
        waitFor("token", () -> token.equals(app.getToken()));
        // Advances the looper clock two seconds so a delayed start of the home screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, MainActivity.class);
    }
}
