/*
 * Cancel button of the referrer dialog: it dismisses the dialog and leaves the referrer row's text
 * as it was.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the referrer dialog without a change.
 */
class ReferrerCancelListener implements View.OnClickListener {
    final MealFragment fragment;
    final Dialog dialog;

    ReferrerCancelListener(MealFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
