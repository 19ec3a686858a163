/*
 * Applies the sign-state reply to SlidingFragment. It sets the points total and greys out the sign
 * button when today is already signed.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the sign-in state in message 2: the points total, and whether today is already signed.
 */
class SignStateHandler extends Handler {
    final SlidingFragment fragment;

    SignStateHandler(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages other than 2 are ignored and change nothing.
        if (msg.what != 2) {
            return;
        }
        try {
            JSONObject json = new JSONObject((String) msg.obj);
            String result = json.getString("return");
            if (result.equals("2")) {
                // The server total replaces the local points, which addSignPoints later adds to.
                fragment.points = json.getInt("point");
                fragment.showPoints();
                // The button is disabled only when signed is 1. Otherwise it stays as refreshData
                // left it, enabled with the sign-in label.
                if (json.getInt("signed") == 1) {
                    fragment.signButton.setBackgroundResource(R.color.grey14);
                    fragment.signButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    fragment.signButton.setText("已签到");
                    fragment.signButton.setEnabled(false);
                }
            } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                // The login error codes send the user to login, and the header keeps its old
                // points.
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
