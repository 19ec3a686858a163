package com.robot.ihardy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;

/**
 * WebView with a thin progress bar along its top; its client checks the bank payment pages.
 */
public class ProgressWebview extends WebView {
    ProgressBar progressBar;
    Context context;
    MyApplication app;
    // the order id read from the payment page url
    String orderId;
    // the "确认支付中" dialog
    MessageDialog loadingDialog;
    // the request credentials: phone, device sn, session token
    String phone, deviceSn, token;

    public ProgressWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The application object must be a MyApplication, or this cast throws.
        app = (MyApplication) context.getApplicationContext();
        // The credentials are read once here; a later login or new token is not seen by this view.
        phone = AppUtils.getLoggedInPhone(context);
        deviceSn = AppUtils.getDeviceSn(context);
        token = app.getToken();
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView extends AbsoluteLayout, so these params place a bar 5 px high and full width at
        // x 0, y 0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient(this));
        setWebViewClient(new PayWebViewClient(this));
    }
}
