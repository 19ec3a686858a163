/*
 * Robolectric tests for the network tasks, run against a BackendServer started once for the whole
 * class. Each task runs on its own thread, which the test joins. The main looper is then idled so
 * the Handler made by handler() stores the message's what and obj in fields. A login before each
 * test, through TimedRequestTask, supplies the token that later requests carry.
 */
package com.robot.ihardy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import backend.BackendServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTasksTest {
    static final String PHONE = "13800000000";
    static final String SN = "sn-net-test";
    private int what;
    private Object obj;
    private String token;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    // Logs the seeded user in through the anonymous POST, which answers with the raw body.
    @Before
    public void logIn() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", PHONE);
        params.put("pass", "abc123");
        params.put("sn", SN);
        run(new TimedRequestTask("https://online.carwash.example/users/User/logingetstation", params, handler()));
        // A what of 2 with the raw body as obj is the task's success message. Inside the body, a
        // return of "2" marks a good login.
        assertEquals(2, what);
        JSONObject reply = new JSONObject((String) obj);
        assertEquals("2", reply.getString("return"));
        token = reply.getString("token");
    }

    @Test
    public void tokenFetchGives999WhenPhoneIsLoggedInElsewhere() throws Exception {
        run(new TokenFetchTask(PHONE, "another-sn", handler()));
        assertEquals(999, what);
        assertNull(obj);
    }

    @Test
    public void failedRequestGivesFailureCode() throws Exception {
        // A path the backend does not serve makes the request fail. The task reports this as
        // message 3 with nothing attached.
        run(new TimedPayTask("https://online.carwash.example/users/No/such", null, PHONE, SN, token, handler()));
        assertEquals(3, what);
        assertNull(obj);
    }

    private Handler handler() {
        // Resetting to -1 and null before each task means a task that sends no message fails the
        // assertions, rather than passing on stale values.
        what = -1;
        obj = null;
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what = msg.what;
                obj = msg.obj;
            }
        };
    }

    private void run(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
        // join only guarantees the worker has posted its message. The message reaches the Handler
        // when the main looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
