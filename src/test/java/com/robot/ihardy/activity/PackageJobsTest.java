/*
 * Drives the wash-package purchase and usage flows end to end through the app's screens under
 * Robolectric, against the test backend. The helpers build state in a fixed order. addCar submits
 * the add-car form and waits until the car list is cached for PHONE. openPackages waits for the
 * home header before opening the package page. buyFromBalance finds the package row with
 * packageRow, taps its buy button and confirms the balance payment popup. One test checks the
 * refusals shown before a car exists and then buys. The other buys, books a wash the package pays
 * for, and follows that use into the wallet and usage history.
 */
package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.DataCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** J32 buy a wash package, J33 my packages and their usage. */
public class PackageJobsTest extends AppTest {

    /** Adds a five-seat car through the add-car form, as its pickers hand it over, and lets the car list load it. */
    static void addCar() {
        // Starting the form with every field already in its extras means the add button can be
        // tapped at once. All values go in as strings, ids included.
        Bundle car = new Bundle();
        car.putString("car_id", "0");
        car.putString("car_model", "奥迪 A4L");
        car.putString("cartype_id", "1");
        car.putString("car_province", "京");
        car.putString("province_id", "2");
        car.putString("car_city", "A");
        car.putString("car_sn", "12345");
        car.putString("car_color", "白色");
        car.putString("car_location", "东城区东长安街");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class).putExtras(car);
        // setup() runs the create, start and resume steps, so the form's views exist before the
        // click.
        AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class, intent).setup().get();
        form.findViewById(R.id.car_add_button).performClick();
        // next takes the screen the form started, which here must be the car list.
        MyCarActivity cars = next(form, MyCarActivity.class);
        // The wait lasts until the car list is written to DataCache under PHONE + "_car_infos", so
        // the car is there for every caller once addCar returns.
        waitFor("car list", () -> DataCache.open(cars).getAsString(PHONE + "_car_infos") != null);
    }

    /**
     * Returns the package page only once its five-seat list has an adapter.
     */
    static MealActivity openPackages(MainActivity main) {
        TextView address = (TextView) main.findViewById(R.id.main_technician_name_text);
        // The home header getting any text is taken as the sign that locating has finished. Only
        // then is the package entry tapped.
        waitFor("located", () -> address.getText().length() > 0);
        main.findViewById(R.id.meal_list_layout).performClick();
        MealActivity meal = next(main, MealActivity.class);
        ListView five = (ListView) meal.findViewById(R.id.five_list);
        // A null adapter means the packages have not arrived yet. packageRow would then fail on
        // getAdapter().getCount().
        waitFor("packages", () -> five.getAdapter() != null);
        return meal;
    }

    /** The row of package "洗车套餐A" (the one taking a referral) in the five- or seven-seat list. */
    static View packageRow(MealActivity meal, int list) {
        // The local is named five but holds whichever list id is passed, the seven-seat one
        // included.
        ListView five = (ListView) meal.findViewById(list);
        for (int i = 0; i < five.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row each time, so clicks go to
            // that row's own listeners, whatever the ListView shows.
            View row = five.getAdapter().getView(i, null, five);
            if (((TextView) row.findViewById(R.id.tv_meal_name)).getText().toString().equals("洗车套餐A")) return row;
        }
        // Throwing AssertionError fails the test the same way a failed assert would.
        throw new AssertionError("no package row");
    }

    /** Buys 洗车套餐A (99.00) from the balance; returns the dialog that follows. */
    static Dialog buyFromBalance(MealActivity meal) {
        packageRow(meal, R.id.five_list).findViewById(R.id.btn_meal_buy).performClick();
        // The buy button opens a popup window, and the shadow application hands back the latest
        // one.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The balance is 100.00 and the price 99.00. After the purchase the wallet should hold
        // 100.00 - 99.00 = 1.00, as buyPackageFromBalance checks.
        assertEquals("支付金额: ￥99.00    余额: ￥100.00", ((TextView) popup.getChildAt(0)).getText().toString());
        // The popup's second child is the option to pay from the balance.
        popup.getChildAt(1).performClick();
        // The purchase counts as done once the page's recommendDialog exists and is showing. That
        // dialog is returned so callers can read it or dismiss it.
        waitFor("paid", () -> meal.recommendDialog != null && meal.recommendDialog.isShowing());
        return meal.recommendDialog;
    }

    /** J32: the referral must be a phone or agent code, a car is needed; bought from the balance, then the wallet. */
    @Test
    public void buyPackageFromBalance() {
        MainActivity main = logIn();
        TextView plate = (TextView) main.findViewById(R.id.carnumber_text);
        // The freshly logged-in account has no car yet, so the plate text shows the prompt to add
        // one.
        waitFor("car list", () -> plate.getText().toString().equals("请先添加车辆"));
        MealActivity meal = openPackages(main);
        ListView five = (ListView) meal.findViewById(R.id.five_list);
        // Row 1 is passed as the convertView for row 2, which exercises view recycling. The reused
        // row must hold row 2's own two package lines and not keep row 1's.
        View recycled = five.getAdapter().getView(2, five.getAdapter().getView(1, null, five), five);
        assertEquals("a recycled row has its own package lines", 2, ((ViewGroup) recycled.findViewById(R.id.rl_meal_tails)).getChildCount());
        View row = packageRow(meal, R.id.five_list);
        ((EditText) row.findViewById(R.id.et_meal_referrer)).setText("1380000");
        // "1380000" has seven digits, which is neither a full phone number nor an agent code, so
        // the buy is refused with a toast.
        row.findViewById(R.id.btn_meal_buy).performClick();
        waitForToast("请输入正确的技师手机号或代理编号");
        ((EditText) row.findViewById(R.id.et_meal_referrer)).setText("");
        // With the referrer cleared, that check passes, and the next refusal is the missing car.
        row.findViewById(R.id.btn_meal_buy).performClick();
        waitForToast("您还未添加车辆,请先添加车辆");
        // The page is finished so that openPackages builds a new one, which sees the car added
        // next.
        meal.finish();

        addCar();
        meal = openPackages(main);
        // The five-seat list is the one shown by default.
        assertTrue(meal.findViewById(R.id.five_list).isShown() && !meal.findViewById(R.id.seven_list).isShown());
        meal.findViewById(R.id.seven_seat_car).performClick();
        assertTrue(meal.findViewById(R.id.seven_list).isShown() && !meal.findViewById(R.id.five_list).isShown());
        // With only a five-seat car, buying from the seven-seat list opens addCarDialog instead of
        // the payment popup.
        packageRow(meal, R.id.seven_list).findViewById(R.id.btn_meal_buy).performClick();
        assertEquals("您只有五座车辆", ((TextView) meal.addCarDialog.findViewById(R.id.have_car_title)).getText().toString());
        // Cancelling leaves the test on the package page so it can switch back to five seats.
        meal.addCarDialog.findViewById(R.id.cancel_goto).performClick();
        meal.findViewById(R.id.five_seat_car).performClick();
        Dialog done = buyFromBalance(meal);
        assertEquals("洗车套餐A", ((TextView) done.findViewById(R.id.title)).getText().toString());
        // The dialog lists the package's washes and their counts, joined by ";".
        assertEquals("普洗 5次;精洗 1次", ((TextView) done.findViewById(R.id.tv_dialog_message)).getText().toString());
        done.findViewById(R.id.wallet_recharge).performClick();
        MyWalletActivity wallet = next(meal, MyWalletActivity.class);
        // The wallet opens on page index 3, which is its fourth page.
        assertEquals(3, ((ViewPager) wallet.findViewById(R.id.vp_wallet_content)).getCurrentItem());
        TextView packages = (TextView) wallet.findViewById(R.id.tv_wallet_meal);
        // The package count reads "1" once the wallet data has loaded.
        waitFor("wallet", () -> packages.getText().toString().equals("1"));
        assertEquals("1.00", ((TextView) wallet.findViewById(R.id.tv_wallet_account)).getText().toString());
    }

    /** J33: a wash booked with the package uses it up; the package page and its usage history show it. */
    @Test
    public void packageUseIsListed() {
        MainActivity main = logIn();
        addCar();
        // The post-purchase dialog is dismissed so the home screen can take clicks again.
        buyFromBalance(openPackages(main)).dismiss();
        main.findViewById(R.id.main_appoint_button).performClick();
        AppointActivity appoint = next(main, AppointActivity.class);
        // With no car picked, confirming shows a dialog whose button leads to the car list.
        appoint.findViewById(R.id.btn_appoint_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_dialog_call).performClick();
        next(appoint, MyCarActivity.class);
        TextView car = (TextView) appoint.findViewById(R.id.tv_appoint_car);
        // "A12345" joins car_city "A" and car_sn "12345" from addCar. Its appearance means the car
        // picked on the list came back to the booking.
        waitFor("car picked", () -> car.getText().toString().contains("A12345"));
        appoint.findViewById(R.id.btn_appoint_confirm).performClick();
        PayActivity pay = next(appoint, PayActivity.class);
        TextView payButton = (TextView) pay.findViewById(R.id.btn_pay_submit);
        // The package covers the wash, so the online payment is 0.
        waitFor("covered by the package", () -> payButton.getText().toString().equals("支付完成,在线支付0元"));
        payButton.performClick();
        waitForToast("付款成功,请等待技师与您联系");

        // This taps the side menu first and then its package entry.
        main.findViewById(R.id.menu_invoke_layout).performClick();
        main.findViewById(R.id.sliding_meal).performClick();
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        ListView packages = (ListView) wallet.findViewById(R.id.cmeal_list);
        waitFor("packages", () -> packages.getAdapter() != null);
        assertTrue(packages.isShown());
        View bought = packages.getAdapter().getView(0, null, packages);
        // The bought row must show the package name and its wash line.
        assertTrue(visibleTexts(bought).toString(), visibleTexts(bought).contains("洗车套餐A") && visibleTexts(bought).contains(".普洗 5次"));
        // one of the five washes is used
        assertEquals(R.drawable.dot_used, shadowOf(bought.findViewById(301).getBackground()).getCreatedFromResId());
        // The dot after the used one still shows as remaining, so only one wash was counted.
        assertEquals(R.drawable.dot_remaining, shadowOf(bought.findViewById(302).getBackground()).getCreatedFromResId());
        wallet.findViewById(R.id.consume_layout).performClick();
        MealconsumeActivity used = next(wallet, MealconsumeActivity.class);
        // The child at index 1 of consume_list is taken as the ListView holding the rows.
        ListView list = (ListView) ((ViewGroup) used.findViewById(R.id.consume_list)).getChildAt(1);
        waitFor("usage", () -> list.getAdapter() != null);
        assertTrue(list.isShown());
        // Header views come first, so the first usage row sits at position getHeaderViewsCount().
        View use = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(visibleTexts(use).toString(), visibleTexts(use).contains("张师傅") && visibleTexts(use).contains("普洗"));
        use.findViewById(R.id.ll_consume_item).performClick();
        // Tapping the usage row opens the details of the order just paid. Its order_id must equal
        // the backend's latest order serial for PHONE.
        assertEquals(BackendServer.lastOrderSn(PHONE), next(used, OrderDetailsActivity.class).getIntent().getStringExtra("order_id"));
    }
}
