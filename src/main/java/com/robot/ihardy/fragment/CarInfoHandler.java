/*
 * Turns the car-list reply into MainFragment's car state and header views. The raw text is kept in
 * carInfoJsonText, carState records how many cars came back, and the first car's JSON goes to
 * showCarInfo. Login-expiry codes redirect to login; other codes or a failed request show the
 * no-car image with a prompt to choose a car.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.CarInfoStore;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user's car list (fetched or cached) and shows the first car. carState: 1 no car,
 * 2 one car, 3 several.
 */
class CarInfoHandler extends Handler {
    final MainFragment fragment;

    CarInfoHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The raw text is stored before parsing, so it is kept even if parsing then fails.
                fragment.carInfoJsonText = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(fragment.carInfoJsonText);
                    String result = json.getString("return");
                    if (result.equals("2")) {
                        JSONArray cars = json.getJSONArray("row");
                        // carState follows the count: 0 cars gives 1 with an add-a-car prompt, 1
                        // car gives 2, and 3 cars give 3.
                        if (cars.length() == 0) {
                            fragment.carState = 1;
                            fragment.carBrandImage.setBackgroundResource(R.drawable.main_btn_no_car);
                            fragment.plateText.setText("请先添加车辆");
                        } else {
                            fragment.carState = cars.length() == 1 ? 2 : 3;
                            // Only the first car is shown, whatever the count.
                            fragment.carInfoJson = cars.getJSONObject(0);
                            MainFragment.showCarInfo(fragment, fragment.carInfoJson);
                        }
                        // The reply text goes to CarInfoStore for both an empty and a non-empty
                        // car list.
                        CarInfoStore.saveCarInfosIfAbsent(fragment.getActivity(), fragment.carInfoJsonText);
                    } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        fragment.carBrandImage.setBackgroundResource(R.drawable.main_btn_no_car);
                        fragment.plateText.setText("请选择车辆");
                    }
                } catch (JSONException e) {
                    // Invalid JSON is logged and the car views keep what they showed before.
                    e.printStackTrace();
                }
                break;
            default:
                fragment.carBrandImage.setBackgroundResource(R.drawable.main_btn_no_car);
                fragment.plateText.setText("请选择车辆");
                break;
        }
    }
}
