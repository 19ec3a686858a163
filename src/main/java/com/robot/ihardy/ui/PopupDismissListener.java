/*
 * Click listener that only dismisses its photo picker popup and sends nothing to any handler.
 */
package com.robot.ihardy.ui;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

    final PhotoPickerPopup popup;

    PopupDismissListener(PhotoPickerPopup popup){
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
