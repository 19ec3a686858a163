package com.robot.ihardy.activity;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the sign result dialog's background closes it.
 */
class SignResultLayoutListener implements View.OnClickListener {
    final SignActivity activity;
    final Dialog dialog;

    SignResultLayoutListener(SignActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes; unlike the button's type 3, nothing is retried.
        dialog.dismiss();
    }
}
