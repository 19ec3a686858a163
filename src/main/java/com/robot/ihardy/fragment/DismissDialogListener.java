/*
 * Click listener holding a fragment and a dialog; each click passes that dialog to the fragment's
 * dismissDialog and does nothing else.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogListener implements OnClickListener {
    final SlidingFragment fragment;
    final Dialog dialog;

    DismissDialogListener(SlidingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissDialog(dialog);
    }
}
