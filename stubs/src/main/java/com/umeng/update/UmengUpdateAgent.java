/*
 * Stand-in for Umeng's update agent. There is no update server: every check answers "up to date"
 * (status 1) to the update listener set at the time the answer is posted on the main thread, so no
 * update dialog is ever shown.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int UP_TO_DATE = 1;

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    /** Where and how an update would be offered; there is never one to offer. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(UP_TO_DATE, null);
                }
            }
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    /** Only shown for an update, which never comes. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
