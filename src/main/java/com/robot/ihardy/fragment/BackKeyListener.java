/*
 * Key listener that asks the owning SlidingFragment to dismiss one given dialog whenever a back
 * key event reaches it.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BackKeyListener implements OnKeyListener {
    final SlidingFragment fragment;
    final Dialog dialog;

    BackKeyListener(SlidingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            fragment.dismissDialog(dialog);
        }

        // Returning false leaves the key event unconsumed, so other handlers still receive it.
        return false;
    }
}
