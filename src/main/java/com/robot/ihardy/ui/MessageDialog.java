package com.robot.ihardy.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.robot.ihardy.R;

/**
 * The app-wide loading dialog: a spinner and a message, not closed by a touch outside.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        this(context, context.getString(R.string.loding));
    }

    public MessageDialog(Context context, String message) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.view_tips_loading);
        // Only an outside touch is blocked. The back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tips_loading_msg)).setText(message);
    }
}
