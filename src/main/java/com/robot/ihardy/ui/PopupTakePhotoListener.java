/*
 * Click listener for taking a photo. It posts empty message 1 to the caller's handler and then
 * dismisses the popup.
 */
package com.robot.ihardy.ui;

import android.os.Handler;
import android.view.View;

class PopupTakePhotoListener implements View.OnClickListener {

    final PhotoPickerPopup popup;
    final Handler handler;

    PopupTakePhotoListener(PhotoPickerPopup popup, Handler handler){
        this.popup = popup;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(1);
        popup.dismiss();
    }

}
