/*
 * Checks what MyApplication sets up when it starts, relying on Robolectric creating the
 * application before the test method runs. It confirms that the instance is registered as both the
 * singleton and the app context, that the image loader is initialised, that preferences get their
 * defaults, and that the chat helper field holds MyHXSDKHelper's instance.
 */
package com.robot.ihardy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.easemob.chatuidemo.MyHXSDKHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpImageLoaderPreferencesAndChat() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertSame(app, MyApplication.getInstance());
        assertSame(app, MyApplication.appContext);
        assertTrue(ImageLoader.getInstance().isInited());
        // The preference file name must be spelled exactly as the app spells it; any other name
        // opens a different, empty file, and both reads then return null.
        SharedPreferences prefs = app.getSharedPreferences("mySharedPrederences", 0);
        assertEquals("2", prefs.getString("sliding_left", null));
        assertEquals("", prefs.getString("city", null));
        assertSame(MyApplication.hxHelper, MyHXSDKHelper.getInstance());
    }
}
