/*
 * Stand-in for Umeng's update agent. There is no update server: a check compares the calling app's
 * own version (versionCode from the package manager) with the latest version the stand-in holds,
 * by default the app's own; a test's own publish(code, name) makes a newer one the latest. It
 * answers 0 (an update, described by an UpdateResponse) or 1 (up to date) to the update listener
 * set at the time the answer is posted on the main thread. The update dialog's buttons call the
 * dialog listener with 5 (update now) or 7 (not now); there is nothing to download.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int UPDATE = 0;
    private static final int UP_TO_DATE = 1;

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    /** The latest version published by a test; 0 = none, the app's own is the latest. */
    private static volatile int latestCode;
    private static volatile String latestName;

    /** Where and how an update is offered; the app always asks for the answer, not a popup. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** Makes a version the latest one there is; only a test calls this (code 0 takes it back). */
    public static void publish(int versionCode, String versionName) {
        latestCode = versionCode;
        latestName = versionName;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        PackageInfo own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final UpdateResponse response = new UpdateResponse();
        response.hasUpdate = latestCode > own.versionCode;
        response.version = response.hasUpdate ? latestName : own.versionName;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(response.hasUpdate ? UPDATE : UP_TO_DATE, response);
                }
            }
        });
    }

    public static void forceUpdate(Context context) {
        // Same as update here; the SDK's forceUpdate also ignores the Wi-Fi-only setting.
        update(context);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 7);
                }
            }
        };
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本: " + response.version)
                .setPositiveButton("立即更新", buttons).setNegativeButton("以后再说", buttons).show();
    }
}
