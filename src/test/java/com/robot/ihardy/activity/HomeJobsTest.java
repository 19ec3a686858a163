/*
 * Robolectric tests that drive the home screen (MainActivity) and the map screen it opens by
 * clicking views and reading their TextViews, checking them against fixed expected strings. Each
 * test sets the fake location fix or the scan result through static setters before the activity
 * that reads it is built, then builds the screen with the "login" intent flag. From the home
 * screen, openMap opens the map; onScreen converts a coordinate to pixels and drag sends touch
 * events to move the map. find walks a dialog's view tree to reach its list.
 */
package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home screen jobs: J09 nearest technician, J10 address on the map, J16 scan, J17 services. */
public class HomeJobsTest extends AppTest {

    /** The home screen as WelcomeActivity opens it, once its first lookup has answered. */
    static MainActivity home() {
        // setup() takes the activity through create, start and resume, so the first lookup is
        // already under way when it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_flag", "login")).setup().get();
        waitForHome(main);
        return main;
    }

    static void waitForHome(MainActivity main) {
        TextView name = (TextView) main.findViewById(R.id.main_technician_name_text);
        // The lambda re-reads the name on every check. A non-empty name marks the home screen as
        // ready, so this never passes where no technician is near.
        waitFor("nearest technician", () -> name.getText().length() > 0);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with that id.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void j09HomeShowsNearestTechnicianServicesAndWeather() {
        MainActivity main = logIn();
        waitForHome(main);
        // The car text is awaited on its own, because a ready technician name does not imply that
        // it is filled yet.
        waitFor("car", () -> text(main, R.id.carnumber_text).equals("请先添加车辆"));
        assertEquals("东城区东长安街", text(main, R.id.address_text));
        assertEquals("张师傅", text(main, R.id.main_technician_name_text));
        assertEquals("[空闲]", text(main, R.id.busy_status_text));
        assertEquals("距离\n0.66km", text(main, R.id.main_technician_distance_text));
        assertEquals("普洗(默认)", text(main, R.id.service_name_text));
        assertEquals("28~20℃", text(main, R.id.main_today_temp_text));
        assertEquals("26~19℃", text(main, R.id.main_tomorrow_temp_text));
        assertEquals("22~17℃", text(main, R.id.main_acquired_temp_text));
    }

    @Test
    public void j09NoTechnicianNearStillShowsServicesAndWeather() {
        // The fix must be set before logIn builds the activity, so that the home screen looks up
        // technicians around this place rather than the default one.
        LocationManagerProxy.setFix(new AMapLocation(31.2316, 121.4753, "上海市", "上海市", "上海市黄浦区人民大道"));
        MainActivity main = logIn();
        waitFor("services", () -> text(main, R.id.service_name_text).equals("普洗(默认)"));
        assertEquals("31~25℃", text(main, R.id.today_temp_range));
        assertEquals(View.VISIBLE, main.findViewById(R.id.temperature_container).getVisibility());
        assertTrue("预约 stays whole under the weather", whole(main.findViewById(R.id.main_appoint_button)));
        assertEquals(View.GONE, main.findViewById(R.id.float_button_promo).getVisibility());
        assertEquals("", text(main, R.id.main_technician_name_text));
        for (int id : new int[] {R.id.main_appoint_button, R.id.main_technician_image}) {
            // Clears the recorded toasts so that the second click cannot pass on the toast left by
            // the first.
            ShadowToast.reset();
            main.findViewById(id).performClick();
            waitForToast("附近暂无技师");
        }
    }

    @Test
    public void j09WithoutFixAsksForAnAddressThenJ10PicksOne() {
        LocationManagerProxy.setFix(null);
        // Built directly rather than through home(), whose wait on the technician name does not
        // fit a screen that starts without a fix.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_flag", "login")).setup().get();
        waitFor("no fix", () -> text(main, R.id.address_text).equals("请先选择地址"));
        View overlay = main.findViewById(R.id.not_located_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        waitForToast("还未获取到您的当前位置");
        main.findViewById(R.id.technician_main_layout).performClick();
        waitForToast("还未定位到位置");

        // J10: search a place by name
        MapActivity map = openMap(main);
        waitFor("map without fix", () -> text(map, R.id.text_current_pos).equals("请先选择地址"));
        map.findViewById(R.id.btn_confirm_caution).performClick();
        waitForToast("还未定位到地址");
        EditText search = (EditText) map.findViewById(R.id.search_text);
        // The search box is focused first, so that the tips list belongs to an active search.
        search.requestFocus();
        map.findViewById(R.id.add_search_tip).performClick();
        waitForToast("请输入查询条件");
        search.setText("王府");
        ListView tips = (ListView) map.findViewById(R.id.listview_search_tips);
        waitFor("tips", () -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
        assertTrue("the box and its tips show while typing", search.isShown() && tips.isShown());
        // getView with a null convertView inflates a fresh row, and clicking it fires the row's
        // own click handling.
        View tip = tips.getAdapter().getView(0, null, tips);
        assertEquals("王府井", ((TextView) tip.findViewById(R.id.search_suggestion)).getText().toString());
        tip.performClick();
        waitFor("address from the map", () -> text(main, R.id.address_text).equals("王府井"));
        // Picking a tip both sends the address back to the home screen and finishes the map.
        assertTrue(map.isFinishing());
        waitForHome(main);
        assertEquals("距离\n0.61km", text(main, R.id.main_technician_distance_text));
        assertEquals(View.GONE, overlay.getVisibility());

        // J10: drag Xidan under the pin, take the centre's address and confirm it
        MapActivity pin = openMap(main);
        waitFor("map without fix", () -> text(pin, R.id.text_current_pos).equals("请先选择地址"));
        View mapView = pin.findViewById(R.id.map);
        float[] xidan = onScreen(mapView, 39.9070, 116.3740);
        // Drags from Xidan's current screen point to the view's centre, leaving Xidan under the
        // centre pin that locate_btn reads.
        drag(mapView, xidan[0], xidan[1], mapView.getWidth() / 2, mapView.getHeight() / 2);
        pin.findViewById(R.id.locate_btn).performClick();
        waitFor("centre address", () -> text(pin, R.id.text_current_pos).equals("西城区西单北大街"));
        pin.findViewById(R.id.btn_confirm_caution).performClick();
        waitFor("address from the pin", () -> text(main, R.id.address_text).equals("西城区西单北大街"));

        // J10: the place searched before is offered again in the search box
        MapActivity saved = openMap(main);
        ((EditText) saved.findViewById(R.id.search_text)).requestFocus();
        ListView places = (ListView) saved.findViewById(R.id.listview_search_tips);
        // The search box is only focused and nothing is typed, so the single entry must be the
        // earlier 王府井 pick.
        waitFor("saved places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        places.getAdapter().getView(0, null, places).performClick();
        waitFor("saved address", () -> text(main, R.id.address_text).equals("王府井"));
    }

    static MapActivity openMap(MainActivity main) {
        main.findViewById(R.id.address_pick_layout).performClick();
        // next comes from AppTest and yields the MapActivity that the click started from main.
        return next(main, MapActivity.class);
    }

    @Test
    public void j16ScanIsGatedAndToastsTheCodeRead() {
        MainActivity guest = home();
        guest.findViewById(R.id.menu_icon).performClick();
        // A guest tapping the menu icon is sent to log in with the "sliding_login" flag instead of
        // to the scanner.
        assertEquals("sliding_login", next(guest, LoginActivity.class).getIntent().getStringExtra("login_flag"));

        MainActivity main = logIn();
        main.findViewById(R.id.menu_icon).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, scan.requestCode);
        CaptureActivity.setScanResult("ihardy:meal:2");
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        assertTrue(camera.isFinishing());
        // Hands the camera's result code and intent back to main, as the system would, so main's
        // result handling can show the code.
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitForToast("ihardy:meal:2");
    }

    @Test
    public void j17TickedServicesGoToTheAppointment() {
        MainActivity main = logIn();
        waitForHome(main);
        main.findViewById(R.id.car_change_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // Idling the main looper lets the dialog's list lay out its rows; getChildCount counts
        // only rows that have been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0).findViewById(R.id.service_container);
        View second = list.getChildAt(1).findViewById(R.id.service_container);
        // tick the second, untick the first, then try to untick the last one ticked
        second.performClick();
        // After the second row is ticked, the first is unticked, leaving the second as the only
        // ticked service. The next click on it must be refused.
        first.performClick();
        second.performClick();
        waitForToast("至少选择一项服务");
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.image_check)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppointActivity appoint = next(main, AppointActivity.class);
        ListView services = (ListView) appoint.findViewById(R.id.lv_appoint_services);
        // Waits for all three service rows to be laid out before reading their check boxes.
        waitFor("services", () -> services.getChildCount() == 3);
        List<String> ticked = new ArrayList<String>();
        for (int i = 0; i < services.getChildCount(); i++) {
            View row = services.getChildAt(i);
            if (((CheckBox) row.findViewById(R.id.checkbox_service)).isChecked()) {
                ticked.add(((TextView) row.findViewById(R.id.text_service_name)).getText().toString());
            }
        }
        // Only the row ticked in the dialog, 精洗, arrives ticked in the appointment.
        assertEquals(Arrays.asList("精洗"), ticked);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // A depth-first, pre-order search that can return the root itself. It returns the first
        // match and null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Where the map view shows the point. */
    static float[] onScreen(View mapView, double lat, double lng) {
        // Throws ClassCastException unless the view is a MapView.
        Projection projection = ((MapView) mapView).getMap().getProjection();
        LatLng origin = projection.fromScreenLocation(new Point(0, 0));
        LatLng far = projection.fromScreenLocation(new Point(100, 100));
        // Treats the projection as linear between the two sampled points. For example, with origin
        // longitude 116.30 and far longitude 116.40, longitude 116.374 gives (0.074)·100/0.1 = 74
        // px. Latitude falls down the screen, so both differences are negative and y comes out
        // positive for a point below the top edge.
        return new float[] {(float) ((lng - origin.longitude) * 100 / (far.longitude - origin.longitude)),
                (float) ((lat - origin.latitude) * 100 / (far.latitude - origin.latitude))};
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        // All four events share one downTime t, with event times 0, 50, 100 and 150 ms after it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // The move passes through the midpoint, so the map sees the drag as two steps before the
        // finger lifts at the target.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
