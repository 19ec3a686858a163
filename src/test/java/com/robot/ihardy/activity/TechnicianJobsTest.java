/*
 * Tests the technician screens: the nearby list and its retry after a failed load, the map with
 * markers and a drive route, a technician's details, adding and removing a favourite, and paging
 * through reviews. It leans on HomeJobsTest's home, waitForHome, text, find and onScreen helpers.
 * technicians and details open a screen with next and wait until its loadingDialog is hidden.
 * names and row inflate list rows through the adapter. tap and pullUp send synthetic touch
 * sequences, and centre reads the map's geographic centre through its projection.
 */
package com.robot.ihardy.activity;

import static com.robot.ihardy.activity.HomeJobsTest.find;
import static com.robot.ihardy.activity.HomeJobsTest.home;
import static com.robot.ihardy.activity.HomeJobsTest.onScreen;
import static com.robot.ihardy.activity.HomeJobsTest.text;
import static com.robot.ihardy.activity.HomeJobsTest.waitForHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Technician jobs: J11 list, J12 map and route, J13 details, J14 favourite, J15 reviews. */
public class TechnicianJobsTest extends AppTest {

    /** The technician list the home screen opens, once loaded. */
    static TechnicianActivity technicians(MainActivity main) {
        main.findViewById(R.id.technician_main_layout).performClick();
        TechnicianActivity list = next(main, TechnicianActivity.class);
        // A hidden loadingDialog marks the end of the load.
        waitFor("technician list", () -> !list.loadingDialog.isShowing());
        return list;
    }

    static List<String> names(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> names = new ArrayList<String>();
        // A list that is not visible yields no names instead of reading its adapter. A wait on
        // names then simply keeps waiting until the list shows.
        if (list.getVisibility() != View.VISIBLE) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView inflates a fresh row for every position.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.technician_cell_name)).getText().toString());
        }
        return names;
    }

    static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static TecdetailActivity details(Activity from) {
        TecdetailActivity details = next(from, TecdetailActivity.class);
        waitFor("details", () -> !details.loadingDialog.isShowing());
        return details;
    }

    @Test
    public void j11NearbyTechniciansListedAfterAFailedLoad() {
        MainActivity main = home();
        // The backend is stopped before the list opens, so its first load fails.
        BackendServer.stop();
        main.findViewById(R.id.technician_main_layout).performClick();
        TechnicianActivity list = next(main, TechnicianActivity.class);
        TextView refresh = (TextView) list.findViewById(R.id.view_refresh);
        // After the failure, the list offers a refresh.
        waitFor("refresh offer", () -> refresh.getVisibility() == View.VISIBLE);
        BackendServer.start();
        // The refresh runs after the backend is back, so the second load succeeds.
        refresh.performClick();
        waitFor("technician list", () -> !list.loadingDialog.isShowing());

        assertEquals(Arrays.asList("张师傅", "李师傅", "王师傅"), names(list, R.id.technician_list_tab_one));
        View second = row(list, R.id.technician_list_tab_one, 1);
        // The second row's technician is busy, with no cars queued.
        assertEquals("[忙碌]", ((TextView) second.findViewById(R.id.technician_cell_status)).getText().toString());
        assertEquals("前面有0辆车等待洗车", ((TextView) second.findViewById(R.id.technician_cell_queue)).getText().toString());
        // Booking as a guest leads to login instead.
        second.findViewById(R.id.technician_cell_appoint).performClick();
        next(list, LoginActivity.class);
        list.findViewById(R.id.text_tab_right).performClick();
        // The right tab is empty for a guest, and the left tab's layout is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.technician_list_empty_text_tab2).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.technician_layout_tab_one).getVisibility());
    }

    @Test
    public void j12TechniciansOnTheMapAndADriveRoute() {
        TechnicianActivity list = technicians(home());
        // The distance of a row opens the map with that technician picked.
        row(list, R.id.technician_list_tab_one, 2).findViewById(R.id.technician_cell_distance).performClick();
        MapActivity picked = next(list, MapActivity.class);
        waitFor("picked technician", () -> text(picked, R.id.text_technician_name).equals("王师傅"));
        // score 52 over 11 ratings: the average 4.7, in the bar's half stars
        assertEquals(4.5f, ((RatingBar) picked.findViewById(R.id.rb_tech_rating)).getRating(), 0.01f);
        // Tapping the info bar of the picked technician asks for a drive route.
        picked.findViewById(R.id.div_technician_info).performClick();
        AMap route = ((MapView) picked.findViewById(R.id.map)).getMap();
        // The camera must sit on the midpoint of the route's two ends: (39.9088 + 39.9200) / 2 =
        // 39.9144 and (116.3975 + 116.4100) / 2 = 116.40375, each within 1e-4.
        waitFor("route in view", () -> Math.abs(centre(picked, route).latitude - (39.9088 + 39.9200) / 2) < 1e-4
                && Math.abs(centre(picked, route).longitude - (116.3975 + 116.4100) / 2) < 1e-4);

        list.findViewById(R.id.technician_layout_map).performClick();
        MapActivity map = next(list, MapActivity.class);
        // The map of all technicians is ready once its loadingDialog hides, with no technician
        // picked yet.
        waitFor("markers", () -> !map.loadingDialog.isShowing());
        assertEquals(View.GONE, map.findViewById(R.id.div_technician_info).getVisibility());
        // only technicians are shown: no address pin, 定位 or confirm bar
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), Arrays.asList(map.findViewById(R.id.pin_icon).getVisibility(),
                map.findViewById(R.id.locate_btn).getVisibility(), map.findViewById(R.id.bottombar).getVisibility()));
        // The tap lands where a marker is expected, and that marker's technician then fills the
        // info bar.
        tap(map, 39.9050, 116.3900);
        assertEquals(View.VISIBLE, map.findViewById(R.id.div_technician_info).getVisibility());
        assertEquals("李师傅", text(map, R.id.text_technician_name));
        assertEquals("前面有0辆车等待洗车", text(map, R.id.text_washing));
        // Booking from the map as a guest also leads to login.
        map.findViewById(R.id.btn_appoint).performClick();
        next(map, LoginActivity.class);
    }

    static LatLng centre(Activity map, AMap aMap) {
        View view = map.findViewById(R.id.map);
        // The view's middle pixel is turned back into coordinates. Integer division drops the half
        // pixel of an odd width or height.
        return aMap.getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
    }

    /** Taps the map view where the point is shown. */
    static void tap(Activity map, double lat, double lng) {
        View view = map.findViewById(R.id.map);
        // onScreen gives the x and y within the map view where the point is drawn.
        float[] at = onScreen(view, lat, lng);
        // Both events share the down time t. The release comes 50 ms later, far below the
        // long-press delay, so the pair reads as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    @Test
    public void j13DetailsOfTheNearestTechnicianForAGuest() {
        MainActivity main = home();
        // The home screen's technician image opens the details of the nearest technician.
        main.findViewById(R.id.main_technician_image).performClick();
        TecdetailActivity details = details(main);
        assertEquals("张师傅", text(details, R.id.tv_name));
        assertEquals("13900000001", text(details, R.id.tv_tec_phone));
        assertEquals("用心洗好每一辆车", text(details, R.id.tv_tec_intro));
        assertEquals("服务\n0次", text(details, R.id.tv_service_count));
        assertEquals("用户评价(0)条", text(details, R.id.tv_text_view_ratings));
        assertEquals(View.GONE, details.findViewById(R.id.rl_first_comment).getVisibility());
        // A guest gets no favourite button and no first review.
        assertEquals(View.GONE, details.findViewById(R.id.rl_collect_tecdetail).getVisibility());
        details.findViewById(R.id.tv_tec_address).performClick();
        // Tapping the address shows the full address as a toast.
        waitForToast("北京市东城区东长安街");
        details.findViewById(R.id.tv_view_all_ratings).performClick();
        next(details, LoginActivity.class);
        details.findViewById(R.id.appointment).performClick();
        next(details, LoginActivity.class);
    }

    @Test
    public void j14FavouriteAddedOnceThenRemoved() {
        MainActivity main = logIn();
        waitForHome(main);
        main.findViewById(R.id.technician_main_layout).performClick();
        // The list is built from the intent the home screen started, and its controller is kept so
        // that lists.newIntent can deliver the reload to this same instance later.
        ActivityController<TechnicianActivity> lists = Robolectric.buildActivity(TechnicianActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TechnicianActivity list = lists.get();
        waitFor("technician list", () -> !list.loadingDialog.isShowing());
        row(list, R.id.technician_list_tab_one, 0).findViewById(R.id.technician_cell_container).performClick();
        TecdetailActivity fromList = details(list);
        // A second details page for the same technician is opened from home before any change.
        main.findViewById(R.id.main_technician_image).performClick();
        TecdetailActivity fromHome = details(main);

        fromList.findViewById(R.id.rl_collect_tecdetail).performClick();
        waitForToast("收藏成功");
        // Leaving the changed technician reloads the list, which now holds it among the favourites.
        fromList.findViewById(R.id.rl_back_tecdetail).performClick();
        Intent reload = shadowOf(fromList).getNextStartedActivity();
        assertEquals(TechnicianActivity.class.getName(), reload.getComponent().getClassName());
        // The reload reaches the existing list through onNewIntent instead of creating a new
        // screen.
        lists.newIntent(reload);
        waitFor("favourites", () -> names(list, R.id.technician_list_tab_two).equals(Arrays.asList("张师傅")));
        // The favourite leaves the first tab, which keeps the other two technicians.
        assertEquals(Arrays.asList("李师傅", "王师傅"), names(list, R.id.technician_list_tab_one));

        // fromHome was opened before the change, so its button still offers to add. The backend
        // answers that the technician is already a favourite.
        fromHome.findViewById(R.id.rl_collect_tecdetail).performClick();
        waitForToast("已经收藏该技师");
        // Tapping again removes the favourite.
        fromHome.findViewById(R.id.rl_collect_tecdetail).performClick();
        waitForToast("取消收藏");
    }

    @Test
    public void j15ReviewsPageToTheEnd() {
        TechnicianActivity list = technicians(logIn());
        // The technician in row 2 has 11 reviews, one more than a full page.
        row(list, R.id.technician_list_tab_one, 2).findViewById(R.id.technician_cell_container).performClick();
        TecdetailActivity details = details(list);
        assertEquals("用户评价(11)条", text(details, R.id.tv_text_view_ratings));
        TextView newest = (TextView) details.findViewById(R.id.rl_first_comment).findViewById(R.id.customer_rating_content);
        assertEquals("很满意", newest.getText().toString());
        details.findViewById(R.id.tv_view_all_ratings).performClick();
        RatelistActivity reviews = next(details, RatelistActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) reviews.findViewById(R.id.order_list);
        ListView rows = find(pull, ListView.class);
        // A page holds 10 reviews.
        waitFor("first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        pullUp(pull, rows);
        // Pulling up loads the 11th and last review.
        waitFor("second page", () -> rows.getAdapter().getCount() == 11);
        assertEquals("此客户很赖,什么也没留下", ((TextView) rows.getAdapter().getView(7, null, rows)
                .findViewById(R.id.evaluate_text)).getText().toString());
        // The last page reached, the list takes no more pulls (a pull would toast "没有更多数据").
        int toasts = ShadowToast.shownToastCount();
        pullUp(pull, rows);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    static void pullUp(View pull, ListView rows) {
        // Selecting the last row scrolls the list to its end, which a pull-up needs.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        // Idling the main looper applies the selection before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400, moves up through 250 to 100 and lifts there: a 300 px
        // upward drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
