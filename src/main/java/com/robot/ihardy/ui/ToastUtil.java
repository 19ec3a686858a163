package com.robot.ihardy.ui;

import android.content.Context;
import android.widget.Toast;

import com.robot.ihardy.R;

/**
 * Short toasts: a given text, the generic network failure, or the expired-login notice.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * For any failed request that has no message of its own.
     */
    public static void showDefaultToast(Context context) {
        Toast.makeText(context, R.string.abnormal_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows abnormal_login, the expired-login notice, despite the general name.
     */
    public static void showErrorToast(Context context) {
        Toast.makeText(context, R.string.abnormal_login, Toast.LENGTH_SHORT).show();
    }
}
