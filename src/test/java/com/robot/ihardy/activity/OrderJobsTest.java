package com.robot.ihardy.activity;

import static com.robot.ihardy.activity.BookingJobsTest.addCar;
import static com.robot.ihardy.activity.BookingJobsTest.bookAndPay;
import static com.robot.ihardy.activity.BookingJobsTest.openAppoint;
import static com.robot.ihardy.activity.BookingJobsTest.orderRow;
import static com.robot.ihardy.activity.BookingJobsTest.payMethods;
import static com.robot.ihardy.activity.BookingJobsTest.confirm;
import static com.robot.ihardy.activity.BookingJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.robot.ihardy.AppTest;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.StoragePaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.BackendServer;

/** Jobs J23-J31: my orders and what is done with an order, from cancelling to rating and complaining. */
public class OrderJobsTest extends AppTest {

    /** J23: my orders, opened from home, says there are none, then lists the booked wash; J31: call and chat reach the technician. */
    @Test
    public void myOrdersCallAndChat() {
        MainActivity main = logIn();
        // The view is fetched first and awaited below, because the list loads after setup.
        View none = openOrders(main).get().findViewById(R.id.tv_myorder_title);
        waitFor("no orders", () -> none.getVisibility() == View.VISIBLE);
        addCar("12345", "1");
        bookAndPay(main);
        MyorderActivity orders = openOrders(main).get();
        View row = orderRow(orders);
        assertTrue(visibleTexts(row).containsAll(Arrays.asList("[等待接单]", "张师傅", "普洗", "￥28.00")));
        row.findViewById(R.id.btn_call).performClick();
        // The dial intent is read straight after the click, without waiting.
        Intent dial = shadowOf(orders).getNextStartedActivity();
        // Action and data are joined into one string so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
        row.findViewById(R.id.btn_chat).performClick();
        Intent chat = shadowOf(orders).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13900000001", chat.getStringExtra("userId"));
    }

    /** J24: a waiting order is cancelled and its price goes back to the balance. */
    @Test
    public void cancelWaitingOrder() {
        MainActivity main = booked();
        MyorderActivity orders = openOrders(main).get();
        cancel(orders);
        waitForToast("取消成功");
        View row = orderRow(orders);
        assertEquals("已取消", text(row, R.id.action_button));
        // A cancelled row no longer opens its details; it only shows a toast.
        row.findViewById(R.id.order_container).performClick();
        assertEquals("此订单您已取消", ShadowToast.getTextOfLatestToast());
        // A new booking shows a ￥100.00 balance next to the ￥28.00 price. This is how the refund
        // is checked.
        assertEquals("支付金额: ￥28.00    余额: ￥100.00", payMethods(confirm(openAppoint(main), "预约28.00元,确认预约")));
    }

    /** J24: once the technician has accepted, the order can no longer be cancelled. */
    @Test
    public void acceptedOrderCannotBeCancelled() {
        MainActivity main = booked();
        // One advance is enough for the order to count as accepted; its details then show it as
        // accepted.
        BackendServer.advanceOrder(BackendServer.lastOrderSn(PHONE));
        MyorderActivity orders = openOrders(main).get();
        cancel(orders);
        waitForToast("订单已被技师接单,不能取消");
        assertEquals("[未完成]", text(orderRow(orders), R.id.status_text));
    }

    /** J25: the details of an accepted order; J31: the call button dials the technician. */
    @Test
    public void orderDetails() {
        MainActivity main = booked();
        BackendServer.advanceOrder(BackendServer.lastOrderSn(PHONE));
        OrderDetailsActivity details = openDetails(main);
        View screen = details.getWindow().getDecorView();
        // The details load after the screen opens, so the technician's name is awaited first.
        waitFor("details", () -> text(screen, R.id.ac_order_details_teacher).length() > 0);
        assertEquals(Arrays.asList("张师傅", "￥28.00", "京A12345白色", "东城区东长安街", "普洗"),
            Arrays.asList(text(screen, R.id.ac_order_details_teacher), text(screen, R.id.ac_order_details_price),
                text(screen, R.id.ac_order_details_car), text(screen, R.id.ac_order_details_location),
                text(screen, R.id.ac_order_details_service)));
        assertEquals("技师\n已接单", text(screen, R.id.ac_order_details_progress1_t1));
        assertEquals("技师\n未洗车", text(screen, R.id.ac_order_details_progress2_t1));
        // The confirm buttons stay hidden until the order is washed, as washPhotos checks.
        assertEquals(View.GONE, details.findViewById(R.id.ac_order_details_btnlayout).getVisibility());
        details.findViewById(R.id.ac_order_details_callphone).performClick();
        assertEquals("tel:13900000001", shadowOf(details).getNextStartedActivity().getData().toString());
    }

    /** J26: the washed order is confirmed from its details; my orders then offers the rating. */
    @Test
    public void confirmWashDone() {
        ActivityController<MyorderActivity> orders = confirmed(booked());
        assertEquals("评价", text(orderRow(orders.get()), R.id.action_button));
    }

    /** J27: the photos before and after the wash, with the technician's note; a photo opens the viewer. */
    @Test
    public void washPhotos() {
        MainActivity main = booked();
        washed();
        OrderDetailsActivity details = openDetails(main);
        waitFor("details", () -> details.findViewById(R.id.ac_order_details_pics).getVisibility() == View.VISIBLE
            && text(details.getWindow().getDecorView(), R.id.ac_order_details_teacher).length() > 0);
        waitFor("confirm", () -> details.findViewById(R.id.ac_order_details_btnlayout).getVisibility() == View.VISIBLE);
        assertTrue("call and chat stay whole", whole(details.findViewById(R.id.btn_call)) && whole(details.findViewById(R.id.btn_chat)));
        details.findViewById(R.id.ac_order_details_pics).performClick();
        OrderpicActivity pics = next(details, OrderpicActivity.class);
        GridView before = (GridView) pics.findViewById(R.id.ac_orderpic_gview1);
        waitFor("photos", () -> before.getAdapter() != null);
        assertEquals(2, before.getAdapter().getCount());
        assertEquals(2, ((GridView) pics.findViewById(R.id.ac_orderpic_gview2)).getAdapter().getCount());
        assertEquals("已完成清洗,请您验收", text(pics.getWindow().getDecorView(), R.id.ac_orderpic_note));
        View photo = before.getAdapter().getView(0, null, before).findViewById(R.id.appeal_photo_image);
        // The photo gets its click listener only after it has loaded, so the tap waits for that.
        waitFor("photo loaded", photo::hasOnClickListeners);
        photo.performClick();
        assertEquals(ShowPhotoActivity.class.getName(), shadowOf(pics).getNextStartedActivity().getComponent().getClassName());
    }

    /** J28: the technician is rated with a comment of at least five characters; the row then shows it rated. */
    @Test
    public void rateTechnician() {
        ActivityController<MyorderActivity> orders = confirmed(booked());
        orderRow(orders.get()).findViewById(R.id.action_button).performClick();
        AppraiseActivity appraise = next(orders.get(), AppraiseActivity.class);
        ((RatingBar) appraise.findViewById(R.id.appraise_ratingbar)).setRating(4);
        ((EditText) appraise.findViewById(R.id.appraise_editor)).setText("很好");
        // Two characters fail the five-character minimum. The toast is read at once.
        appraise.findViewById(R.id.appraise_button).performClick();
        assertEquals("评价内容不能小于5个字", ShadowToast.getTextOfLatestToast());
        ((EditText) appraise.findViewById(R.id.appraise_editor)).setText("洗得很干净,师傅很细心");
        appraise.findViewById(R.id.appraise_button).performClick();
        waitForToast("上传评价成功");
        // Rating starts my orders again. Its intent goes to the controller that is already open.
        orders.newIntent(started(appraise, MyorderActivity.class));
        assertEquals("已评价", text(orderRow(orders.get()), R.id.action_button));
    }

    /** J29: my rating and, once the technician has replied, the reply. */
    @Test
    public void myRatingAndReply() {
        MainActivity main = booked();
        ActivityController<MyorderActivity> orders = confirmed(main);
        orderRow(orders.get()).findViewById(R.id.action_button).performClick();
        AppraiseActivity appraise = next(orders.get(), AppraiseActivity.class);
        ((EditText) appraise.findViewById(R.id.appraise_editor)).setText("洗得很干净,师傅很细心");
        appraise.findViewById(R.id.appraise_button).performClick();
        waitForToast("上传评价成功");
        // One more advance after the rating adds the technician's reply, and the row then shows it
        // as replied.
        BackendServer.advanceOrder(BackendServer.lastOrderSn(PHONE));
        MyorderActivity list = openOrders(main).get();
        assertEquals("已回评", text(orderRow(list), R.id.action_button));
        orderRow(list).findViewById(R.id.action_button).performClick();
        MyAppraiseActivity mine = next(list, MyAppraiseActivity.class);
        View customer = mine.findViewById(R.id.customer_appraise), technician = mine.findViewById(R.id.by_technician_layout);
        waitFor("reply", () -> text(technician, R.id.appraise_comments).length() > 0);
        assertEquals("洗得很干净,师傅很细心", text(customer, R.id.appraise_comments));
        assertEquals("感谢您的评价,欢迎再次光临", text(technician, R.id.appraise_comments));
        assertEquals("张师傅", text(technician, R.id.tv_help_name));
    }

    /** J30: a complaint with a photo is uploaded and filed; it then shows instead of the form. */
    @Test
    public void fileComplaintWithPhoto() throws Exception {
        MainActivity main = booked();
        OrderDetailsActivity details = openDetails(main);
        details.findViewById(R.id.ac_order_details_topappeal).performClick();
        AppealActivity appeal = next(details, AppealActivity.class);
        waitFor("form", () -> appeal.findViewById(R.id.btn_complaint_submit).getVisibility() == View.VISIBLE);
        assertEquals("申诉", text(appeal.getWindow().getDecorView(), R.id.tv_complaint_title));
        assertEquals("请输入申诉内容(不少于5个字)", ((EditText) appeal.findViewById(R.id.et_complaint_comment)).getHint().toString());
        // the photo comes back as a file in the photo folder (the camera itself cannot run here)
        File shot = new File(StoragePaths.PHOTO_DIR, "shot.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 400×300 JPEG at quality 80 stands for the camera's shot.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Request code 1 with no data is handled as the camera coming back.
        appeal.onActivityResult(1, Activity.RESULT_OK, null);
        GridView photos = (GridView) appeal.findViewById(R.id.gv_complaint_images);
        // The grid must reach two entries once the one photo is back.
        waitFor("photo added", () -> photos.getAdapter().getCount() == 2);
        // Tapping outside the form asks before leaving. The negative button keeps the form.
        appeal.findViewById(R.id.rl_complaint_root).performClick();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定返回吗?你所记录的信息将不会保存", shadowOf(leave).getMessage().toString());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the back key asks too, and the form stays until the answer
        appeal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        appeal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("back waits for the answer", appeal.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ((EditText) appeal.findViewById(R.id.et_complaint_comment)).setText("迟到");
        // Two characters fail the five-character minimum.
        appeal.findViewById(R.id.btn_complaint_submit).performClick();
        assertEquals("申诉内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        ((EditText) appeal.findViewById(R.id.et_complaint_comment)).setText("技师迟到了一个小时");
        appeal.findViewById(R.id.btn_complaint_submit).performClick();
        waitForToast("投诉完成");

        // Reopening the complaint after filing shows the filed one, with its photo and text, and
        // no submit button.
        details.findViewById(R.id.ac_order_details_topappeal).performClick();
        AppealActivity filed = next(details, AppealActivity.class);
        GridView shown = (GridView) filed.findViewById(R.id.gv_complaint_photo);
        waitFor("complaint", () -> shown.getAdapter() != null);
        assertEquals(1, shown.getAdapter().getCount());
        // the uploaded photo is named after the customer's id (1 in the seed)
        String photo = (String) filed.imagePathList.get(0);
        assertTrue(photo, photo.contains("/user1_"));
        assertEquals("技师迟到了一个小时", text(filed.getWindow().getDecorView(), R.id.tv_complaint_hint));
        assertEquals(View.GONE, filed.findViewById(R.id.btn_complaint_submit).getVisibility());
    }

    /** The customer, logged in with a car, has booked and paid the default wash; returns the home screen. */
    private static MainActivity booked() {
        MainActivity main = logIn();
        addCar("12345", "1");
        bookAndPay(main);
        return main;
    }

    /** The technician accepts, washes and finishes the newest order (state 8, with photos). */
    private static void washed() {
        String sn = BackendServer.lastOrderSn(PHONE);
        // Each advance moves the order one step. After three steps the row offers the wash
        // confirmation.
        for (int i = 0; i < 3; i++) BackendServer.advanceOrder(sn);
    }

    /** The newest order washed, then confirmed by the button of its row and its details (state 10); returns my orders. */
    private static ActivityController<MyorderActivity> confirmed(MainActivity main) {
        washed();
        ActivityController<MyorderActivity> orders = openOrders(main);
        // The row must offer the confirmation before the tap, or the tap would do something else.
        assertEquals("确认完工", text(orderRow(orders.get()), R.id.action_button));
        orderRow(orders.get()).findViewById(R.id.action_button).performClick();
        OrderDetailsActivity details = next(orders.get(), OrderDetailsActivity.class);
        // Confirm is tapped only after the details show the washed state.
        waitFor("washed", () -> text(details.getWindow().getDecorView(), R.id.ac_order_details_progress2_t1).equals("技师\n已洗车"));
        details.findViewById(R.id.ac_order_details_btnconfirm).performClick();
        // Confirming starts my orders again. Its intent goes to the same controller, which is
        // returned.
        orders.newIntent(started(details, MyorderActivity.class));
        return orders;
    }

    /** Opens my orders from home, keeping its controller (the screen is single-task). */
    private static ActivityController<MyorderActivity> openOrders(MainActivity main) {
        main.findViewById(R.id.order_lookup_layout).performClick();
        // A fresh controller is built each time from the intent that home sends.
        return Robolectric.buildActivity(MyorderActivity.class, started(main, MyorderActivity.class)).setup();
    }

    /** Opens the details of the newest order by tapping its row in my orders. */
    private static OrderDetailsActivity openDetails(MainActivity main) {
        MyorderActivity orders = openOrders(main).get();
        orderRow(orders).findViewById(R.id.order_container).performClick();
        return next(orders, OrderDetailsActivity.class);
    }

    /** Cancels the first order through its button and the confirmation dialog. */
    private static void cancel(MyorderActivity orders) {
        orderRow(orders).findViewById(R.id.action_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel dialog has its own layout, so its confirm button is found by id rather than
        // as a dialog button.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    /** The intent the activity starts next. */
    private static Intent started(Activity from, Class<?> type) {
        // Peeking leaves the intent queued until its target is the expected class. An earlier
        // intent for another class at the head makes this wait fail.
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && type.getName().equals(intent.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }
}
