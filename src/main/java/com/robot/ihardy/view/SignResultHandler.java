/*
 * Handles the reply to the Alipay order request that was started with alipayRequestHandler. A
 * what-2 message carries a JSON body. When its return field is "1", the signed string from row is
 * stored on the dialog and AlipayPayRunnable starts on a new thread. Codes 999, 998, -2 and -5
 * close both dialogs and redirect to login. Other codes, and any other message type, close the
 * loading dialog and show the default toast.
 */
package com.robot.ihardy.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SignResultHandler extends Handler {

    final RechargeDialog owner;

    SignResultHandler(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String response = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(response);
                    String returnCode = json.getString("return");
                    // owner.signed must be set before the payment thread starts, because the
                    // runnable is given only the dialog.
                    if (returnCode.equals("1")) {
                        JSONObject row = json.getJSONObject("row");
                        owner.signed = row.getString("signed");

                        Runnable payRunnable = new AlipayPayRunnable(owner);
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (returnCode.equals("999") || returnCode.equals("998")
                            || returnCode.equals("-2") || returnCode.equals("-5")) {
                        // these codes mean the login has expired
                        owner.loadingDialog.dismiss();
                        owner.dismiss();
                        ToastUtil.showErrorToast(owner.context);
                        LoginRedirector.redirectToLogin((Activity) owner.context);
                    } else {
                        owner.loadingDialog.dismiss();
                        ToastUtil.showDefaultToast(owner.context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                owner.loadingDialog.dismiss();
                ToastUtil.showDefaultToast(owner.context);
        }
    }
}
