package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the token refresh before the car list: what 2 carries a new token and the list is asked
 * for, what 999 means the login expired, anything else shows no car.
 */
class CarListLoginHandler extends Handler {
    final MainFragment fragment;

    CarListLoginHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The new token is stored on the fragment and the app, then used for the car list
                // request on a new thread. That request's reply goes to carInfoHandler.
                fragment.sessionId = (String) msg.obj;
                fragment.app.setToken(fragment.sessionId);
                new Thread(new TimedPayTask("https://api.carservice.example/users/Userdetail/usercar", fragment.carParams,
                        fragment.userId, fragment.userKey, fragment.sessionId, fragment.carInfoHandler)).start();
                break;
            case 999:
                ToastUtil.showErrorToast(fragment.getActivity());
                LoginRedirector.redirectToLogin(fragment.getActivity());
                break;
            default:
                // A failed refresh shows the no-car image and text, as CarInfoHandler does for
                // failures.
                fragment.carBrandImage.setBackgroundResource(R.drawable.main_btn_no_car);
                fragment.plateText.setText("请选择车辆");
                break;
        }
    }
}
