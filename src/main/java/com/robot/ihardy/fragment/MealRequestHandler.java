/*
 * Turns the package-list reply into the fragment's two seat lists and its wallet balance, then has
 * the fragment redraw the lists for the car it shows. Message what 2 carries the reply as JSON
 * text. A return of "2" rebuilds both lists from "row", "-1" empties them, and the login error
 * codes send the user to login. Any other return code, or any other message, shows the reload
 * button. The handler writes straight into MealFragment's fiveSeatMeals, sevenSeatMeals and
 * balance.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.bean.MealInfo;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the packages of the city into the five-seat and seven-seat lists and keeps the wallet
 * balance; "-1" means no packages.
 */
class MealRequestHandler extends Handler {
    final MealFragment fragment;

    MealRequestHandler(MealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    String result = json.getString("return");
                    if (result.equals("2")) {
                        // A not-logged-in flag only counts when the fragment holds a non-empty
                        // token, so a guest still sees the packages. The break leaves the switch
                        // before the lists are touched.
                        if (!json.getBoolean("is_login") && fragment.userToken != null && !fragment.userToken.equals("")) {
                            ToastUtil.showErrorToast(fragment.getActivity());
                            LoginRedirector.redirectToLogin(fragment.getActivity());
                            break;
                        }
                        // Fresh lists on each reply, so a reload never appends to the packages of
                        // an earlier one.
                        fragment.fiveSeatMeals = new ArrayList();
                        fragment.sevenSeatMeals = new ArrayList();
                        // If a JSONException is thrown from here on, the new, partly filled lists
                        // stay in place and no redraw happens.
                        fragment.balance = json.getDouble("remainder");
                        JSONArray rows = json.getJSONArray("row");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            MealInfo meal = new MealInfo();
                            meal.setInfoId(row.getString("id"));
                            meal.setSeatNumber(row.getString("car"));
                            meal.setPrice(row.getString("price"));
                            meal.setDisPrice(row.getString("dis_price"));
                            meal.setName(row.getString("name"));
                            meal.setType(row.getString("type"));
                            meal.setFlag(row.getString("flag"));
                            meal.setTails(row.getJSONArray("tails"));
                            // car "5" is five-seat, any other value seven-seat
                            if (meal.getSeatNumber().equals("5")) {
                                fragment.fiveSeatMeals.add(meal);
                            } else {
                                fragment.sevenSeatMeals.add(meal);
                            }
                        }
                        // Redraws only after every row has been sorted into the two lists.
                        fragment.showMealsForCurrentCar();
                    } else if (result.equals("-1")) {
                        fragment.fiveSeatMeals = new ArrayList();
                        fragment.sevenSeatMeals = new ArrayList();
                        fragment.showMealsForCurrentCar();
                    } else if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        // Return codes that match none of the cases above show the reload button.
                        fragment.showReloadButton();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged: no reload button and no redraw.
                    e.printStackTrace();
                }
                break;
            default:
                // Any message other than 2 shows the reload button.
                fragment.showReloadButton();
                break;
        }
    }
}
