package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs J18-J20: my cars and the current car, adding a car through the pickers, editing a car. */
public class CarJobsTest extends AppTest {

    /** J19: from the empty my-cars screen, a car is added with brand/series, province/letter, colour and the location fix. */
    @Test
    public void addFirstCarThroughPickers() {
        MainActivity main = logIn();
        main.findViewById(R.id.car_layout).performClick();
        ActivityController<MyCarActivity> myCars = open(main, MyCarActivity.class);
        // The add entry is tapped only once the empty tip shows, so this car is the account's
        // first, which is why the points toast is expected below.
        waitFor("empty tip", () -> myCars.get().findViewById(R.id.tv_mycar_register_tip).getVisibility() == View.VISIBLE);
        myCars.get().findViewById(R.id.inc_mycar_default).performClick();
        ActivityController<AddCarActivity> add = open(myCars.get(), AddCarActivity.class);
        AddCarActivity form = add.get();

        form.findViewById(R.id.car_add_model_layout).performClick();
        CarPlateActivity brands = next(form, CarPlateActivity.class);
        tapRow(brands, R.id.car_plate, 0, R.id.brand_container);
        CarTypeActivity series = next(brands, CarTypeActivity.class);
        tapRow(series, R.id.car_type, 0, R.id.layout_car_item);
        // The series picker hands the model back by starting the add form again. Passing that
        // intent to the same controller keeps the one form instance and the fields already filled,
        // instead of building a second form.
        add.newIntent(started(series, AddCarActivity.class));

        form.findViewById(R.id.car_add_province_layout).performClick();
        CarProvinceActivity provinces = next(form, CarProvinceActivity.class);
        tapRow(provinces, R.id.car_province, 1, R.id.container);
        CarCityActivity letters = next(provinces, CarCityActivity.class);
        tapRow(letters, R.id.car_city, 1, R.id.container);
        add.newIntent(started(letters, AddCarActivity.class));

        // The form window is given focus before the colour field is tapped, as it would have on a
        // running screen.
        add.windowFocusChanged(true);
        form.findViewById(R.id.car_add_letter_layout).performClick();
        // The colour list shows in a popup window, not among the form's views, so the row is
        // looked up under the application's latest popup.
        View colours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(colours, R.id.menu_listview_province_list, 0, R.id.car_type_item_root);
        waitFor("colour", () -> "白色".equals(text(form, R.id.car_add_color)));

        // The plate number must have 4 to 6 characters.
        ((EditText) form.findViewById(R.id.car_add_number)).setText("123");
        // Three characters fail the length check. The toast is read at once, without waiting.
        form.findViewById(R.id.car_add_button).performClick();
        assertEquals("请填写正确的车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.car_add_number)).setText("12345");
        form.findViewById(R.id.car_add_button).performClick();
        waitForToast("首次添加车辆成功,赠送20积分");

        // Saving starts my cars again. Its intent goes to the my-cars instance opened earlier,
        // whose list is then read.
        myCars.newIntent(started(form, MyCarActivity.class));
        List<String> rows = carRows(myCars.get(), 1);
        // The rows of all cars are pooled, so these checks do not depend on row order.
        assertTrue(rows.toString(), rows.contains("奥迪　A4L") && rows.contains("皖 B12345"));
    }

    /** J18: tapping a car in my cars, opened from home, makes it the car home shows; a later car earns no points. */
    @Test
    public void pickCurrentCarFromHome() {
        MainActivity main = logIn();
        // Order matters: only the first car earns the points toast, and the second gets the plain
        // success toast.
        addCar("11111", "首次添加车辆成功,赠送20积分");
        addCar("22222", "添加车辆信息成功");
        main.findViewById(R.id.car_layout).performClick();
        MyCarActivity myCars = next(main, MyCarActivity.class);
        carRows(myCars, 2);
        ListView list = (ListView) myCars.findViewById(R.id.listview_mycar);
        // Row index 1 holds the car with plate 11111. Tapping the row itself, not its body, picks
        // the current car.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_my_car_item).performClick();
        // Home writes the model without the space it has in the add-car extras.
        waitFor("home shows the car", () -> "京 A11111 奥迪A4L".equals(text(main, R.id.carnumber_text)));
        assertTrue(myCars.isFinishing());
    }

    /** J18: a guest tapping the car on home is sent to log in. */
    @Test
    public void myCarsNeedLogin() {
        // No logIn() here, so home opens as a guest.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_flag", "login");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        main.findViewById(R.id.car_layout).performClick();
        assertEquals("sliding_login", started(main, LoginActivity.class).getStringExtra("login_flag"));
    }

    /** J20: tapping a car's body opens it prefilled for editing; the changed plate is saved. */
    @Test
    public void editCar() {
        MainActivity main = logIn();
        addCar("11111", "首次添加车辆成功,赠送20积分");
        main.findViewById(R.id.car_layout).performClick();
        ActivityController<MyCarActivity> myCars = open(main, MyCarActivity.class);
        carRows(myCars.get(), 1);
        ListView list = (ListView) myCars.get().findViewById(R.id.listview_mycar);
        // The row's body opens the car for editing. The outer row, as in pickCurrentCarFromHome,
        // picks it as current instead.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_my_car_content).performClick();
        AddCarActivity form = next(myCars.get(), AddCarActivity.class);
        assertEquals("修改车辆", text(form, R.id.title_bar_text));
        assertEquals("11111", text(form, R.id.car_add_number));

        ((EditText) form.findViewById(R.id.car_add_number)).setText("54321");
        form.findViewById(R.id.car_add_button).performClick();
        waitForToast("修改车辆信息成功");
        myCars.newIntent(started(form, MyCarActivity.class));
        // carRows is repeated inside the wait because the list may still show the old plate at
        // first.
        waitFor("edited plate", () -> carRows(myCars.get(), 1).contains("京 A54321"));
    }

    /** Adds a 奥迪 A4L with plate 京 A<sn> through the add-car form, as the pickers hand it over. */
    private static void addCar(String sn, String toast) {
        // These extras are the ones the pickers would fill in, so the form can be saved without
        // opening any picker.
        Bundle car = new Bundle();
        car.putString("car_id", "0");
        car.putString("car_model", "奥迪 A4L");
        car.putString("cartype_id", "1");
        car.putString("car_province", "京");
        car.putString("province_id", "2");
        car.putString("car_city", "A");
        car.putString("car_sn", sn);
        car.putString("car_color", "白色");
        car.putString("car_location", "东城区东长安街");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class).putExtras(car);
        AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        form.findViewById(R.id.car_add_button).performClick();
        waitForToast(toast);
    }

    /** Waits for the next activity the given one starts, and starts it, keeping its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Robolectric does not start activities by itself, so the next activity is built from the
        // intent that was sent.
        return Robolectric.buildActivity(type, started(from, type)).setup();
    }

    /** The intent the activity starts next (for a single-task screen that is already open). */
    private static Intent started(Activity from, Class<?> type) {
        // Peeking leaves the intent queued until its target is the expected class. An earlier
        // intent for another class at the head makes this wait fail.
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && type.getName().equals(intent.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    private static void tapRow(Activity activity, int listId, int position, int rowId) {
        tapRow(activity.getWindow().getDecorView(), listId, position, rowId);
    }

    private static void tapRow(View screen, int listId, int position, int rowId) {
        ListView list = (ListView) screen.findViewById(listId);
        // The adapter can arrive late, so the wait lasts until it has a row at the position.
        waitFor("list rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.getAdapter().getView(position, null, list).findViewById(rowId).performClick();
    }

    /** Waits for my cars to list the given number of cars; returns the texts of the rows. */
    private static List<String> carRows(MyCarActivity myCars, int count) {
        ListView list = (ListView) myCars.findViewById(R.id.listview_mycar);
        // The count must match exactly; more cars than expected also keeps waiting.
        waitFor(count + " cars", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < count; i++) texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
