/*
 * On a click, only dismisses the dialog it was built with; the fragment it keeps is not used, so
 * nothing else changes.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the other-seat purchase question.
 */
class BuyMealCancelListener implements View.OnClickListener {
    final MealFragment fragment;
    final Dialog dialog;

    BuyMealCancelListener(MealFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
