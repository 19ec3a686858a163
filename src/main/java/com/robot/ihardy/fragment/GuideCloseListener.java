/*
 * On a click, only dismisses the dialog it holds; AdHandler sets it on the ad image, so a tap on
 * the image closes the dialog.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the guide (or ad) dialog.
 */
class GuideCloseListener implements View.OnClickListener {
    final MainFragment fragment;
    final Dialog dialog;

    GuideCloseListener(MainFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
