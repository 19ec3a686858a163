/*
 * Handles the profile reply for MyinfoFragment and reports it to the page's load counters. A good
 * reply goes into userJson, is cached and then shown. Only that path raises successCount. Every
 * message, whatever its what or result, raises loadedCount and then calls checkLoadComplete.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.DataCache;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the profile reply: "2" keeps, caches and shows the user's row. Each reply counts as one
 * of the page's three loads.
 */
class UserDetailHandler extends Handler {
    final MyinfoFragment fragment;

    UserDetailHandler(MyinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                String result = json.getString("return");
                if (result.equals("2")) {
                    fragment.userJson = json.getJSONObject("row");
                    // Cached as the row's JSON text under a per-user key; for example, user id 42
                    // gives the key "42_pep_infos".
                    DataCache.open(fragment.getActivity()).put(fragment.userId + "_pep_infos", fragment.userJson.toString());
                    fragment.showUserInfo();
                    fragment.successCount++;
                } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                    ToastUtil.showErrorToast(fragment.getActivity());
                    LoginRedirector.redirectToLogin(fragment.getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Placed outside every branch, so a failed, rejected or unparseable reply still counts.
        // Without it checkLoadComplete would never see all three loads finish.
        fragment.loadedCount++;
        fragment.checkLoadComplete();
    }
}
