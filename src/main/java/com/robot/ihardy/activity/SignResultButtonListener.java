package com.robot.ihardy.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Button of the sign result dialog; after a failed sign-in (type 3) it signs in again.
 */
class SignResultButtonListener implements View.OnClickListener {
    final SignActivity activity;
    final Dialog dialog;
    final int type;

    SignResultButtonListener(SignActivity activity, Dialog dialog, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes for every type; only type 3 then starts the sign-in again.
        dialog.dismiss();
        if (type == 3) {
            activity.addSign();
        }
    }
}
