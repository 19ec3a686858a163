/*
 * Processes the appraisal detail response. It stores the avatar URLs and the technician name on
 * the activity, shows the customer's rating, and shows the technician's reply only for one order
 * status. Login-related codes redirect to login, and other failures show the error view.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyAppraiseResponseHandler extends Handler {
    final MyAppraiseActivity activity;

    MyAppraiseResponseHandler(MyAppraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is closed before any branch runs, so it closes for every message,
        // including failures.
        this.activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 2:
                String response = (String) msg.obj;
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String returnCode = responseObj.getString("return");
                    if (returnCode.equals("2")) {
                        // These three values are stored on the activity before either show method
                        // runs.
                        this.activity.customerAvatarUrl = responseObj.getString("user_header_forphone");
                        this.activity.technicianAvatarUrl = responseObj.getString("header_forphone");
                        this.activity.technicianName = responseObj.getString("tec_realname");
                        JSONObject customerAppraiseObj = responseObj.getJSONObject("rate");
                        this.activity.showCustomerAppraise(customerAppraiseObj);
                        // The reply object is read only when orderStatus equals 12; for any other
                        // status it is not parsed, so the response may leave it out.
                        if (this.activity.orderStatus == 12) {
                            JSONObject techAppraiseObj = responseObj.getJSONObject("reply");
                            this.activity.showTechnicianAppraise(techAppraiseObj);
                            return;
                        }
                        return;
                    } else if (returnCode.equals("999") || returnCode.equals("998") || returnCode.equals("-2") || returnCode.equals("-5")) {
                        ToastUtil.showErrorToast(this.activity);
                        LoginRedirector.redirectToLogin(this.activity);
                        return;
                    } else {
                        this.activity.showError();
                        return;
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; unlike the other failures, it does not
                    // call showError.
                    e.printStackTrace();
                    return;
                }
            default:
                this.activity.showError();
                return;
        }
    }
}
