/*
 * Handles a message carrying a chosen color string: it closes the activity's popup, then writes
 * msg.obj, which must be a String, into the activity's color field.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

class AddCarColorHandler extends Handler {
    final AddCarActivity activity;

    AddCarColorHandler(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.dismissPopup();
        this.activity.colorEdit.setText((String) msg.obj);
        super.handleMessage(msg);
    }
}
