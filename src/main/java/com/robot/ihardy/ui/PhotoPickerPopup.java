/*
 * Builds, shows and wires a full-screen bottom popup in its constructor, offering to take a photo,
 * choose one, or cancel. Taking posts message 1 and choosing posts message 2 to the caller's
 * Handler, and both then dismiss the popup. Cancel only dismisses it. The step value picks which
 * of two icons is shown.
 */
package com.robot.ihardy.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

public class PhotoPickerPopup extends PopupWindow {

    public PhotoPickerPopup(Context context, View anchorView, String step, Handler handler) {

        View view = View.inflate(context, R.layout.photopopup, null);

        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // A background drawable is set together with focusable and outside-touchable, so a tap
        // outside the content dismisses the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setAnimationStyle(R.style.Animation);
        // The popup is shown before its listeners are attached. The inflated view already exists,
        // so the lookups below still find their children.
        this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        ImageView icon1 = (ImageView)view.findViewById(R.id.icon1);
        ImageView icon2 = (ImageView)view.findViewById(R.id.icon2);

        // Step "1" reveals icon1 and any other value reveals icon2. A null step throws
        // NullPointerException.
        if (step.equals("1")) {
            icon1.setVisibility(View.VISIBLE);
        } else {
            icon2.setVisibility(View.VISIBLE);
        }

        ((TextView)view.findViewById(R.id.txtCancelPickPhoto)).setOnClickListener(new PopupDismissListener(this));
        ((RelativeLayout)view.findViewById(R.id.lnTakePhoto)).setOnClickListener(new PopupTakePhotoListener(this, handler));
        ((RelativeLayout)view.findViewById(R.id.lnSelPhoto)).setOnClickListener(new PopupSelectPhotoListener(this, handler));
    }

}
