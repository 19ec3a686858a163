/*
 * Processes the car list response on the main thread. It shows an empty tip or passes the rows to
 * handleCarList, and saves the raw response through CarInfoStore. Login-related codes redirect to
 * login, and other failures show the empty state.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.CarInfoStore;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyCarResponseHandler extends Handler {
    final MyCarActivity activity;

    MyCarResponseHandler(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is dismissed before the switch, so it closes for every message.
        this.activity.dismissLoading();
        switch (msg.what) {
            case 2:
                String response = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(response);
                    String returnCode = object.getString("return");
                    if (returnCode.equals("2")) {
                        JSONArray array = object.getJSONArray("row");
                        // An empty row array shows the tip view; a non-empty one shows the list
                        // and passes the rows on. Both branches make emptyLayout visible.
                        if (array.length() == 0) {
                            this.activity.tipView.setVisibility(View.VISIBLE);
                            this.activity.emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.activity.carListView.setVisibility(View.VISIBLE);
                            this.activity.emptyLayout.setVisibility(View.VISIBLE);
                            this.activity.handleCarList(array);
                        }
                        // The raw response string is saved whether the list is empty or not, but
                        // only on return code 2.
                        CarInfoStore.saveCarInfosIfAbsent(this.activity, response);
                    } else if (returnCode.equals("999") || returnCode.equals("998") || returnCode.equals("-2") || returnCode.equals("-5")) {
                        ToastUtil.showErrorToast(this.activity);
                        LoginRedirector.redirectToLogin(this.activity);
                    } else {
                        this.activity.showEmptyState();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                this.activity.showEmptyState();
                break;
        }
        super.handleMessage(msg);
    }
}
