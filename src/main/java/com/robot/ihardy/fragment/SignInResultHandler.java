/*
 * Applies the sign-in reply to the fragment's sign button and points label. A message whose what
 * is 2 carries the JSON reply, and its "return" code picks one of four paths. These are a new
 * sign-in, already signed today, a session error that sends the user to login, or any other
 * failure that re-enables the button. Messages with any other what re-enable the button and show
 * the default toast. Both sign-in paths pass day_point to addSignPoints.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.LoginRedirector;

import org.json.JSONException;
import org.json.JSONObject;

class SignInResultHandler extends Handler {
    final SlidingFragment fragment;

    SignInResultHandler(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String content = (String) msg.obj;
                JSONObject json;
                String result = null;
                try {
                    json = new JSONObject(content);
                    result = json.getString("return");
                    if (result.equals("2")) {
                        // The button is greyed, relabelled as signed and disabled, so it cannot
                        // send the same day's sign-in again.
                        fragment.signButton.setBackgroundResource(R.color.grey14);
                        fragment.signButton.setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.signButton.setText("已签到");
                        fragment.signButton.setEnabled(false);

                        int dayPoint = json.getInt("day_point");
                        int weekPoint = json.getInt("week_point");
                        int series = json.getInt("series_days");

                        // day_point : 每日积分
                        // series_days : 连续几天已签到
                        // week_point ： 连续两周
                        //
                        // return = 2 签到成功

                        fragment.pointsText.setText("+" + dayPoint + "积分");
                        fragment.pointsText.setVisibility(View.VISIBLE);

                        String message;
                        // A week bonus of 0 drops the two-week clause; for example, day_point 5,
                        // series_days 3 and week_point 0 give a message with only the daily points
                        // and the 3-day streak.
                        if (weekPoint == 0) {
                            message = "签到成功,每日签到送" + dayPoint + "积分,连续签到"
                                    + series + "天";
                        } else {
                            message = "签到成功,每日签到送" + dayPoint + "积分,连续签到"
                                    + series + "天。已连续签到两周送" + weekPoint + "积分";
                        }

                        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT)
                                .show();

                        fragment.addSignPoints(dayPoint);

                    } else if (result.equals("-3")) {
                        fragment.signButton.setBackgroundResource(R.color.grey14);
                        fragment.signButton.setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.signButton.setText("已签到");
                        fragment.signButton.setEnabled(false);

                        Toast.makeText(fragment.getActivity(), "今日已签到", Toast.LENGTH_SHORT)
                                .show();

                        int dayPoint = json.getInt("day_point");
                        fragment.pointsText.setText("+" + dayPoint + "积分");
                        fragment.pointsText.setTextColor(fragment.getResources().getColor(R.color.white));
                        fragment.pointsText.setVisibility(View.VISIBLE);

                        fragment.addSignPoints(dayPoint);

                    } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        // Any other code restores the button's unsigned label and enables it, so
                        // the user can try again.
                        fragment.signButton.setText("今日签到");
                        fragment.signButton.setEnabled(true);

                        ToastUtil.showDefaultToast(fragment.getActivity());
                    }
                } catch (JSONException e) {
                    // A parse failure or a missing key is only logged, and a button already
                    // disabled above stays disabled.
                    e.printStackTrace();
                }

                break;
            default:
                // Messages whose what is not 2 get the same reset as an unknown return code.
                fragment.signButton.setText("今日签到");
                fragment.signButton.setEnabled(true);

                ToastUtil.showDefaultToast(fragment.getActivity());
                break;
        }
    }
}
