/*
 * Handles the reply to the meal list request on the main thread. Message what 2 carries the JSON
 * reply text. Return code "2" passes the rows array to showMeals and the whole reply to
 * updateWalletInfo, while "-1" hides emptyLayout, updates the wallet info and shows titleText.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyMealListHandler extends Handler {
    final MyMealFragment fragment;

    MyMealListHandler(MyMealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String result = (String) msg.obj;
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    String returnStr = resultJSON.getString("return");
                    if (returnStr.equals("2")) {
                        JSONArray meals = resultJSON.getJSONArray("rows");
                        fragment.showMeals(meals);
                        fragment.updateWalletInfo(resultJSON);
                    } else if (returnStr.equals("-1")) {
                        fragment.emptyLayout.setVisibility(View.GONE);
                        fragment.updateWalletInfo(resultJSON);
                        fragment.titleText.setVisibility(View.VISIBLE);
                    } else if (returnStr.equals("999") ||
                            returnStr.equals("998") ||
                            returnStr.equals("-2") ||
                            returnStr.equals("-5")) {
                        // Codes 999, 998, -2 and -5 show an error toast and send the user to
                        // login.
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        // Any other return code, like any message other than 2, shows the refresh
                        // button.
                        fragment.showRefreshButton();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and none of the views change.
                    e.printStackTrace();
                }
                break;
            default:
                fragment.showRefreshButton();
                break;
        }
    }
}
