package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.robot.ihardy.AppTest;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.view.SlipButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Jobs J21-J22: booking a wash with the home screen's technician, and paying it from the balance. */
public class BookingJobsTest extends AppTest {

    /** J21, J22: the address is changed on the map; without a car the user is sent to pick one; the wash is paid from the balance and listed. */
    @Test
    public void bookAndPayFromBalance() {
        MainActivity main = logIn();
        // Series 1 is the five-seat car, whose 普洗 costs 28.00.
        addCar("12345", "1");
        AppointActivity appoint = openAppoint(main);
        appoint.findViewById(R.id.rl_appoint_address).performClick();
        MapActivity map = next(appoint, MapActivity.class);
        EditText search = (EditText) map.findViewById(R.id.search_text);
        search.requestFocus();
        search.setText("王府");
        ListView tips = (ListView) map.findViewById(R.id.listview_search_tips);
        // The tips fill from another thread; "王府" must give exactly one tip.
        waitFor("tips", () -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
        tips.getAdapter().getView(0, null, tips).performClick();
        waitFor("address from the map", () -> text(appoint.getWindow().getDecorView(), R.id.tv_appoint_address).equals("王府井"));

        // The car was added but not picked, so confirming shows a dialog instead of the pay page.
        appoint.findViewById(R.id.btn_appoint_confirm).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请先选择车辆", text(tip.getWindow().getDecorView(), R.id.tv_tell_dialog_num));
        // The dialog's button opens the car list, and picking there fills the car row.
        tip.findViewById(R.id.tv_tell_dialog_call).performClick();
        next(appoint, MyCarActivity.class);
        waitFor("car picked", () -> text(appoint.getWindow().getDecorView(), R.id.tv_appoint_car).equals("京 A12345 奥迪A4L"));

        PayActivity pay = confirm(appoint, "预约28.00元,确认预约");
        assertEquals("王府井", pay.getIntent().getStringExtra("address"));
        // 28.00 for 普洗 against the customer's 100.00 balance.
        assertEquals("支付金额: ￥28.00    余额: ￥100.00", payMethods(pay));
        byBalance();
        waitForToast("付款成功,请等待技师与您联系");
        MyorderActivity orders = next(pay, MyorderActivity.class);
        // Skips the row's first text and keeps the next eight.
        assertEquals(Arrays.asList("[等待接单]", "张师傅", "京A12345 白色", "普洗", "￥28.00", "取消", "电话", "聊天"),
            visibleTexts(orderRow(orders)).subList(1, 9));
        orders.findViewById(R.id.rl_myorder_back).performClick();
        assertEquals("normal", next(orders, MainActivity.class).getIntent().getStringExtra("intent_flag"));
        // the next booking sees the balance charged
        assertEquals("支付金额: ￥28.00    余额: ￥72.00", payMethods(confirm(appoint, "预约28.00元,确认预约")));
    }

    /** J21: a seven-seat car gets the seven-seat services; one stays ticked; the time must leave two hours and be within three days. */
    @Test
    public void bookingChecksServicesAndTime() {
        MainActivity main = logIn();
        // Series 2 is the seven-seat car: 普洗 costs 33.00 and three services are offered.
        addCar("12345", "2");
        AppointActivity appoint = openAppoint(main);
        pickCar(appoint);
        ListView services = (ListView) appoint.findViewById(R.id.lv_appoint_services);
        assertEquals(Arrays.asList("普洗", "￥33.00"), visibleTexts(services.getAdapter().getView(0, null, services)));
        assertEquals(3, services.getAdapter().getCount());
        // Unticking the only ticked service is refused.
        services.getAdapter().getView(0, null, services).findViewById(R.id.layout_service).performClick();
        assertEquals("至少选中一项服务", ShadowToast.getTextOfLatestToast());

        Calendar time = Calendar.getInstance();
        // One hour ahead is less than the two hours a technician needs.
        time.add(Calendar.HOUR_OF_DAY, 1);
        pickTime(appoint, time);
        appoint.findViewById(R.id.btn_appoint_confirm).performClick();
        assertEquals("请预留两小时给技师洗车时间", ShadowToast.getTextOfLatestToast());
        // Now four days and one hour ahead, which is past three days.
        time.add(Calendar.DAY_OF_MONTH, 4);
        pickTime(appoint, time);
        appoint.findViewById(R.id.btn_appoint_confirm).performClick();
        assertEquals("预约时间不能超过三天", ShadowToast.getTextOfLatestToast());
    }

    /** J22: a booking that costs more than the balance is refused and nothing is charged. */
    @Test
    public void balanceShortIsRefused() {
        MainActivity main = logIn();
        addCar("12345", "1");
        AppointActivity appoint = openAppoint(main);
        pickCar(appoint);
        ListView services = (ListView) appoint.findViewById(R.id.lv_appoint_services);
        // Ticks services 1 and 2 as well. With 普洗 the total is 178.00, above the 100.00 balance.
        for (int i = 1; i < 3; i++) services.getAdapter().getView(i, null, services).findViewById(R.id.layout_service).performClick();
        PayActivity pay = confirm(appoint, "预约178.00元,确认预约");
        payMethods(pay);
        byBalance();
        waitForToast("余额不足,请先充值");
        // No order is created when the balance is short.
        assertEquals(null, BackendServer.lastOrderSn(PHONE));
    }

    /** J22: the user's coupon is taken off the price; the switch puts it back, and shows off when the page turns it off. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void couponSwitch() {
        MainActivity main = logIn();
        addCar("12345", "1");
        Map<String, String> code = new HashMap<String, String>();
        code.put("coupon", "HARDY10");
        // Redeems a coupon for the user before booking, as the coupon page would.
        post("https://api.example/users/Userfinancial/changecoupon", code);
        AppointActivity appoint = openAppoint(main);
        pickCar(appoint);
        // 28.00 less the 10.00 coupon is 18.00.
        PayActivity pay = confirm(appoint, "预约18.00元,确认预约");
        assertEquals("10元普洗代金券  (代金券抵扣10.00元)", text(pay.getWindow().getDecorView(), R.id.tv_pay_coupon));
        View slip = pay.findViewById(R.id.sb_pay_coupon);
        long t = SystemClock.uptimeMillis();
        // A tap at x=1 turns the coupon off, so the full 28.00 is due again.
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("预约28.00元,确认预约", text(pay.getWindow().getDecorView(), R.id.btn_pay_submit));

        // dragged on, then turned off by the page: the switch shows its off background
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Pressing at x=1 and releasing at x=59 drags it on; setCheck(false) must then draw the
        // off background.
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 59, 1, 0));
        ((SlipButton) slip).setCheck(false);
        Bitmap off = BitmapFactory.decodeResource(pay.getResources(), R.drawable.slipbutton_off);
        Bitmap shown = Bitmap.createBitmap(off.getWidth(), off.getHeight(), Bitmap.Config.ARGB_8888);
        slip.draw(new Canvas(shown));
        // Compares the top-right pixel with the off background's.
        assertEquals(off.getPixel(off.getWidth() - 1, 0), shown.getPixel(off.getWidth() - 1, 0));
    }

    /** J22: a coupon put on a package's service frees that service's own dot, on whichever line it stands. */
    @Test
    public void couponOnPackageServiceFreesItsDot() {
        MainActivity main = logIn();
        PackageJobsTest.addCar();
        PackageJobsTest.buyFromBalance(PackageJobsTest.openPackages(main)).dismiss();
        Map<String, String> code = new HashMap<String, String>();
        code.put("coupon", "HARDY10");
        post("https://api.example/users/Userfinancial/changecoupon", code);
        AppointActivity appoint = openAppoint(main);
        pickCar(appoint);
        // 精洗 alone: the package's second line
        ListView services = (ListView) appoint.findViewById(R.id.lv_appoint_services);
        // Ticks 精洗 at row 1, then unticks 普洗 at row 0, leaving 精洗 alone.
        services.getAdapter().getView(1, null, services).findViewById(R.id.layout_service).performClick();
        services.getAdapter().getView(0, null, services).findViewById(R.id.layout_service).performClick();
        // The package covers 精洗, so nothing is due online.
        PayActivity pay = confirm(appoint, "支付完成,在线支付0元");
        // the dots of the first page's second line sit in the container 5000 * 1 + 80 + 1
        View booked = ((ViewGroup) pay.findViewById(5081)).getChildAt(0);
        assertEquals(R.drawable.dot_booked, shadowOf(booked.getBackground()).getCreatedFromResId());
        View slip = pay.findViewById(R.id.sb_pay_coupon);
        long t = SystemClock.uptimeMillis();
        // Dragging the switch on puts the coupon on 精洗 instead of the package: 55.00 is due and
        // the dot returns to remaining.
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 59, 1, 0));
        assertEquals("预约55.00元,确认预约", text(pay.getWindow().getDecorView(), R.id.btn_pay_submit));
        assertEquals(R.drawable.dot_remaining, shadowOf(booked.getBackground()).getCreatedFromResId());
    }

    /** J21: services ticked in the home screen's service chooser stay ticked when its rows are bound again. */
    @Test
    public void serviceChooserKeepsTicks() {
        MainActivity main = logIn();
        waitFor("nearest technician", () -> text(main.getWindow().getDecorView(), R.id.main_technician_name_text).length() > 0);
        main.findViewById(R.id.car_change_button).performClick();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The row is bound again with a fresh getView; its box must still be checked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.service_container).performClick();
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.image_check)).isChecked());
    }

    /** Posts to the backend as the logged-in user, the way the app's screens do; returns the reply. */
    static String post(String url, Map<String, String> params) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String[] reply = new String[1];
        // The handler runs on the main looper that waitFor idles. The array lets the anonymous
        // class write the reply.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // String.valueOf turns a null obj into "null", so any reply ends the wait.
                reply[0] = String.valueOf(msg.obj);
            }
        };
        // The same request the app makes, with the logged-in phone, device serial and current
        // token.
        new Thread(new TimedPayTask(url, params, AppUtils.getLoggedInPhone(app), AppUtils.getDeviceSn(app), app.getToken(), handler)).start();
        waitFor(url, () -> reply[0] != null);
        return reply[0];
    }

    /** Opens the booking page from the home screen's nearest technician. */
    static AppointActivity openAppoint(MainActivity main) {
        waitFor("nearest technician", () -> text(main.getWindow().getDecorView(), R.id.main_technician_name_text).length() > 0);
        main.findViewById(R.id.main_appoint_button).performClick();
        return next(main, AppointActivity.class);
    }

    /** Picks the user's only car through the car row. */
    static void pickCar(AppointActivity appoint) {
        appoint.findViewById(R.id.rl_appoint_car).performClick();
        next(appoint, MyCarActivity.class);
        // carId is set when the car list hands the car back.
        waitFor("car picked", () -> appoint.carId != null);
    }

    /** Confirms the booking and waits for the confirmation page to show the amount due on its button. */
    static PayActivity confirm(AppointActivity appoint, String button) {
        appoint.findViewById(R.id.btn_appoint_confirm).performClick();
        PayActivity pay = next(appoint, PayActivity.class);
        TextView payButton = (TextView) pay.findViewById(R.id.btn_pay_submit);
        // The button shows the total only once prices load, so its text marks the page as ready.
        waitFor(button, () -> payButton.getText().toString().equals(button));
        return pay;
    }

    /** Presses the pay button; returns the title of the payment choice it opens (amount and balance). */
    static String payMethods(PayActivity pay) {
        pay.findViewById(R.id.btn_pay_submit).performClick();
        // Child 0 of the popup is the title with amount and balance; child 1 is the balance
        // choice.
        return ((TextView) payChoice().getChildAt(0)).getText().toString();
    }

    /** Chooses the balance in the open payment choice. */
    static void byBalance() {
        payChoice().getChildAt(1).performClick();
    }

    private static ViewGroup payChoice() {
        // The payment choice is the latest popup window the app showed.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Books the default wash (普洗, 28.00) with the user's only car and pays it from the balance. */
    static void bookAndPay(MainActivity main) {
        AppointActivity appoint = openAppoint(main);
        pickCar(appoint);
        payMethods(confirm(appoint, "预约28.00元,确认预约"));
        // an earlier booking's toast reads the same: only this order's payment may answer
        ShadowToast.reset();
        byBalance();
        waitForToast("付款成功,请等待技师与您联系");
        // the list the payment opens is left unopened
        shadowOf(main).getNextStartedActivity();
    }

    /** The first row of my orders, once loaded. */
    static View orderRow(MyorderActivity orders) {
        // Child 1 of the refresh container is the list.
        ListView list = (ListView) ((ViewGroup) orders.findViewById(R.id.refresh_listview_myorder_list)).getChildAt(1);
        waitFor("orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter().getView(0, null, list);
    }

    /** Sets the booking time through the time dialog. */
    static void pickTime(AppointActivity appoint, Calendar time) {
        appoint.findViewById(R.id.rl_appoint_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
        TimePicker clock = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // DatePicker months are zero-based like Calendar's, so MONTH passes through unchanged.
        date.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        clock.setHour(time.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(time.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's listener updates the page before the caller confirms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included, or
     * null if there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Adds a car of the series (1 奥迪 A4L, five seats; 2 奥迪 Q7, seven seats) with plate 京 A<sn> through the
     * add-car form, as its pickers hand it over.
     */
    static void addCar(String sn, String series) {
        Bundle car = new Bundle();
        // Extras as the form's pickers would leave them; cartype_id carries the series.
        car.putString("car_id", "0");
        car.putString("car_model", "奥迪");
        car.putString("cartype_id", series);
        car.putString("car_province", "京");
        car.putString("province_id", "2");
        car.putString("car_city", "A");
        car.putString("car_sn", sn);
        car.putString("car_color", "白色");
        car.putString("car_location", "东城区东长安街");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class).putExtras(car);
        AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        form.findViewById(R.id.car_add_button).performClick();
        // The form finishes only once the backend has saved the car.
        waitFor("car saved", form::isFinishing);
        // the car list the form goes back to is left unopened
        shadowOf(form).getNextStartedActivity();
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
