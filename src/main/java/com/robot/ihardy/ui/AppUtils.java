/*
 * Static helpers with no shared state. The account comes from the login table, and the device id
 * comes from preferences with two device fallbacks. Most time helpers take epoch seconds and go
 * through SimpleDateFormat in the default time zone. The rest read the context's display metrics,
 * connectivity or input method service, or redraw a bitmap.
 */
package com.robot.ihardy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.robot.ihardy.database.LoginDao;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared helpers: the logged-in account and the device id sent with every request, time and
 * number formats, screen sizes, network state and small view actions. Times are epoch seconds
 * unless a name says otherwise.
 */
public class AppUtils {

    /**
     * The logged-in phone (the login row with status "1"), or "" when nobody is logged in.
     */
    public static String getLoggedInPhone(Context context) {
        // The database is opened and closed around a single lookup, and a null phone becomes "" so
        // callers can concatenate it safely into keys.
        LoginDao dao = new LoginDao(context);
        dao.openDatabase();
        String phone = dao.findPhoneByStatus("1");
        dao.closeDatabase();
        return phone == null ? "" : phone;
    }

    /**
     * The device id stored by the welcome screen, else the phone's device id, else ANDROID_ID.
     */
    public static String getDeviceSn(Context context) {
        // The welcome screen's stored value wins; the telephony device id is tried only when that
        // value is missing or empty.
        String sn = context.getSharedPreferences("mySharedPrederences", Context.MODE_PRIVATE).getString("phone_sn", "");
        if (sn == null || sn.equals("")) {
            // Any exception from the telephony lookup, such as a missing permission, leaves sn
            // null so the ANDROID_ID fallback below runs.
            try {
                sn = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                sn = null;
            }
        }
        if (sn == null || sn.equals("")) {
            sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sn == null ? "" : sn;
    }

    public static String formatDecimal(String number) {
        // Two fixed decimals with DecimalFormat rounding: "12.5" gives "12.50" and "3" gives
        // "3.00"; text that is not a number throws NumberFormatException.
        return new DecimalFormat("0.00").format(Double.parseDouble(number));
    }

    private static String format(String pattern, long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; formatDateTime(0) gives
        // "1970-01-01 00:00" only in a UTC+0 default zone.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    public static String formatDateTime(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    public static long parseDateTime(String text) {
        try {
            // The inverse of formatDateTime, dividing the milliseconds by 1000; unparsable text
            // returns 0, which reads as the epoch rather than as an error.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatDate(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String formatTime(long seconds) {
        return format("HH:mm", seconds);
    }

    public static String formatYear(long seconds) {
        return format("yyyy", seconds);
    }

    public static String formatMonth(long seconds) {
        return format("MM", seconds);
    }

    public static String formatDay(long seconds) {
        return format("dd", seconds);
    }

    public static String formatHour(long seconds) {
        return format("HH", seconds);
    }

    public static String formatMinute(long seconds) {
        return format("mm", seconds);
    }

    /**
     * Unlike the other formatters, this one takes milliseconds, so System.currentTimeMillis() can
     * be passed directly.
     */
    public static String formatCompactTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    /**
     * Rounds the minute up to a multiple of 10; 51-59 give "00分", the next hour.
     */
    public static String formatMinuteLabel(int minute) {
        // Adding 9 before the integer division rounds up: 1 gives 10, 40 stays 40, 41 gives 50,
        // and 51 gives 60, which % 60 turns into 0.
        int rounded = (minute + 9) / 10 * 10 % 60;
        return (rounded < 10 ? "0" + rounded : "" + rounded) + "分";
    }

    /**
     * Midnight of a "yyyy-MM-dd" date, in milliseconds.
     */
    public static long dateToMillis(String date) {
        try {
            // Midnight in the default time zone, returned in milliseconds rather than seconds; on
            // failure it returns 0, as parseDateTime does.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void dial(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the Wi-Fi network is checked, so a device that is online through mobile data gets
        // false here.
        return info != null && info.isConnected();
    }

    /**
     * A round copy of the bitmap, cut from its centre.
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted so the square's centre meets the source's centre: a 200x100 source
        // gives a size of 100 and an offset of (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // A circle of radius size / 2, centred in the square, paints through the shader, and
        // pixels outside it stay transparent in the ARGB_8888 result.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
