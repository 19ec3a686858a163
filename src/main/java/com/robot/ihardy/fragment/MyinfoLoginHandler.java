/*
 * Receives the token reply for the "me" page and starts the page's data requests with that token.
 * Each request runs on its own thread and posts its reply to the matching handler on
 * MyinfoFragment. Those handlers, like this one on failure, feed loadedCount and
 * checkLoadComplete. Because of the guard below, a load that wants to send new requests has to
 * clear loginToken first.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token refresh of the "me" page. The first new token sends each request whose data is
 * still missing (user, car, wallet); later token replies of the same load are ignored. Any other
 * reply counts as one failed load.
 */
class MyinfoLoginHandler extends Handler {
    final MyinfoFragment fragment;

    MyinfoLoginHandler(MyinfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (fragment.loginToken != null && !fragment.loginToken.equals("")) {
                    break;
                }
                fragment.loginToken = (String) msg.obj;
                // Kept in the application too, so other screens can use the new token.
                fragment.app.setToken(fragment.loginToken);
                // The user and car requests run only when their data is missing; the car data also
                // counts as missing when it is an empty string.
                if (fragment.userJson == null) {
                    new Thread(new TimedPayTask("https://api.carwash.example/users/Userdetail/index", fragment.userParams,
                            fragment.userId, fragment.userKey, fragment.loginToken, fragment.userHandler)).start();
                }
                if (fragment.carJson == null || fragment.carJson.equals("")) {
                    new Thread(new TimedPayTask("https://api.carwash.example/users/Userdetail/usercar", fragment.carParams,
                            fragment.userId, fragment.userKey, fragment.loginToken, fragment.carHandler)).start();
                }
                // The wallet request is not guarded, so it is sent on every first token.
                new Thread(new TimedPayTask("https://api.carwash.example/users/Userpointandmoney/inOutList",
                        fragment.pointParams, fragment.userId, fragment.userKey, fragment.loginToken,
                        fragment.pointHandler)).start();
                break;
            case 999:
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            default:
                // A failed token reply still counts as one finished load, so checkLoadComplete is
                // still reached.
                fragment.loadedCount++;
                fragment.checkLoadComplete();
                break;
        }
    }
}
