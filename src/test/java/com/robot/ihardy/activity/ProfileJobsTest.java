/*
 * Tests the profile screen reached through the side menu's header. It covers saving edits,
 * refusing bad input and confirming before leaving, and setting an avatar picked from the gallery
 * and cropped. openProfile opens the menu, taps the header and waits for the masked phone number,
 * which marks the profile as loaded. The no-argument form logs in first. enter fills the three
 * text fields and taps save, and each test then waits for the toast that save produced.
 */
package com.robot.ihardy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.robot.ihardy.AppTest;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** Profile (PepCenterActivity, reached from the menu's header): edit it (J07), upload an avatar (J08). */
public class ProfileJobsTest extends AppTest {

    private static PepCenterActivity openProfile() {
        return openProfile(logIn());
    }

    private static PepCenterActivity openProfile(MainActivity main) {
        main.findViewById(R.id.menu_invoke_layout).performClick();
        main.findViewById(R.id.sliding_header).performClick();
        PepCenterActivity profile = next(main, PepCenterActivity.class);
        TextView phone = (TextView) profile.findViewById(R.id.user_phone);
        // The masked number shows once the profile data has arrived, so the fields are only read
        // or edited after that.
        waitFor("profile", () -> phone.getText().toString().equals("138****0000"));
        return profile;
    }

    private static void enter(Activity profile, String name, String realName, String mail) {
        ((EditText) profile.findViewById(R.id.user_name)).setText(name);
        ((EditText) profile.findViewById(R.id.user_realname)).setText(realName);
        ((EditText) profile.findViewById(R.id.user_mail)).setText(mail);
        // All three fields are filled every time, so only the field under test differs between
        // saves.
        profile.findViewById(R.id.save).performClick();
    }

    @Test
    public void editProfile() throws Exception {
        PepCenterActivity profile = openProfile();
        // the seeded user name is the phone number, which is not shown
        assertEquals("", ((EditText) profile.findViewById(R.id.user_name)).getText().toString());
        // The profile is cached as JSON in the "mySharedPrederences" preferences under PHONE +
        // "_pep_info". Mode 0 is Context.MODE_PRIVATE.
        String cached = profile.getSharedPreferences("mySharedPrederences", 0).getString(PHONE + "_pep_info", "");
        assertEquals("the cached profile reads back", "138****0000", new JSONObject(cached).getString("user_phone"));
        // The first save of a full profile earns points, as its toast says.
        enter(profile, "washfan", "张三", "zhang@mail.example");
        waitForToast("完善资料成功,赠送20积分");

        // Saving the very same values again is detected as no change.
        enter(profile, "washfan", "张三", "zhang@mail.example");
        waitForToast("您未修改任何信息");

        // the sex alone is a change too (first row of the popup = "1")
        profile.findViewById(R.id.pep_sex).performClick();
        View sexes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("女", "男", "取消"), visibleTexts(sexes));
        // The first row of the sex popup has the id lnTakePhoto.
        sexes.findViewById(R.id.lnTakePhoto).performClick();
        // Idling the main looper runs the posted work, so the picked sex is applied before the
        // next save.
        shadowOf(Looper.getMainLooper()).idle();
        enter(profile, "washfan", "张三", "zhang@mail.example");
        waitForToast("修改成功");
    }

    @Test
    public void badEditsAreRefusedAndNotKept() {
        MainActivity main = logIn();
        // started again: the session token is fetched before the profile loads
        ((MyApplication) main.getApplication()).setToken("");
        PepCenterActivity profile = openProfile(main);
        // "abc" has three characters, which is below the 4 to 12 allowed.
        enter(profile, "abc", "张三", "zhang@mail.example");
        waitForToast("请输入4-12位的用户名");
        // "12345" has a valid length but is all digits.
        enter(profile, "12345", "张三", "zhang@mail.example");
        waitForToast("用户名不能全是数字");
        // "zhang@" has nothing after the "@", so the mail check refuses it.
        enter(profile, "washfan", "张三", "zhang@");
        waitForToast("请输入正确的邮箱地址");

        // Going back after unsaved edits asks first instead of closing.
        profile.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认返回吗?您修改的信息将不会被保存", shadowOf(confirm).getTitle().toString());
        // The positive button confirms, and the profile is then expected to finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("profile closed", profile::isFinishing);
    }

    @Test
    public void uploadAvatarFromGallery() {
        MainActivity main = logIn();
        PepCenterActivity profile = openProfile(main);
        profile.findViewById(R.id.user_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lnSelPhoto).performClick();
        ShadowActivity shadow = shadowOf(profile);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the picked content Uri back to the profile as the gallery's result.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image is then sent on to a crop intent.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop result carries a 300 by 300 bitmap in the "data" extra, which starts the
        // upload.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        ImageView avatar = (ImageView) profile.findViewById(R.id.user_icon);
        // A RoundedDrawable in the view means the uploaded image was shown through the image
        // loader's rounded displayer.
        waitFor("avatar loaded", () -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // A size above one pixel each way shows the view was laid out with room for the image.
        assertTrue("the avatar takes room", avatar.getWidth() > 1 && avatar.getHeight() > 1);
        String header = profile.getSharedPreferences("mySharedPrederences", 0).getString(PHONE + "_user_header", "");
        // The header URL is cached under PHONE + "_user_header" and must start with the store's
        // path prefix for this phone.
        assertTrue(header, header.startsWith("https://jixie.oss-cn-hangzhou.aliyuncs.com/user" + PHONE + "_"));
        // the menu's header shows it too
        ImageView menuAvatar = (ImageView) main.findViewById(R.id.sliding_avatar);
        waitFor("menu avatar", () -> menuAvatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // with the store out of reach, the failure shows on the screen and the upload's thread ends
        BackendServer.stop();
        // Clearing the recorded toasts means waitForToast can only match the one from the failed
        // upload.
        ShadowToast.reset();
        // The same crop result is delivered again, which starts a second upload.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForToast(profile.getString(R.string.abnormal_network));
        // Every live thread's stack trace is scanned for an AvatarUploadCallback frame, and the
        // test waits until none is left.
        waitFor("the upload's thread ends", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("AvatarUploadCallback")));
    }
}
