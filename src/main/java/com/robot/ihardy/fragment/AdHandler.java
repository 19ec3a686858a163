package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Shows the ad image of what 1 (obj = its url) in a full-screen dialog; a tap closes it.
 */
class AdHandler extends Handler {
    final MainFragment fragment;

    AdHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The fragment may be detached when the message arrives; then nothing is shown.
        if (msg.what == 1 && fragment.getActivity() != null) {
            // A translucent theme without a title bar lets the image fill the screen.
            Dialog dialog = new Dialog(fragment.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            ImageView image = new ImageView(fragment.getActivity());
            dialog.setContentView(image);
            fragment.imageLoader.displayImage((String) msg.obj, image);
            image.setOnClickListener(new GuideCloseListener(fragment, dialog));
            dialog.show();
        }
    }
}
