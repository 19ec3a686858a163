/*
 * Click listener for choosing a photo. It posts empty message 2 to the caller's handler and then
 * dismisses the popup.
 */
package com.robot.ihardy.ui;

import android.os.Handler;
import android.view.View;

class PopupSelectPhotoListener implements View.OnClickListener {

    final PhotoPickerPopup popup;
    final Handler handler;

    PopupSelectPhotoListener(PhotoPickerPopup popup, Handler handler){
        this.popup = popup;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(2);
        popup.dismiss();
    }
}
