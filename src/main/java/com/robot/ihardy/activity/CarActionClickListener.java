/*
 * Routes a tap on a car row by the activity's registerSuccess mode: null, empty or "register"
 * sends the car to backToLogin, "car_main" and "car_appoint" pass it to selectCar with "main" or
 * "appoint" and true, and any other value does nothing.
 */
package com.robot.ihardy.activity;

import android.view.View;

import org.json.JSONObject;

class CarActionClickListener implements View.OnClickListener{
    CarActionClickListener(MyCarAdapter parent, JSONObject car){
        this.parent = parent;
        this.car = car;
    }

    final MyCarAdapter parent;
    final JSONObject car;

    @Override
    public void onClick(View v){
        if(parent.activity.registerSuccess == null || parent.activity.registerSuccess.equals("")){
            parent.activity.backToLogin(car);
        }else if(parent.activity.registerSuccess.equals("register")){
            parent.activity.backToLogin(car);
        }else if(parent.activity.registerSuccess.equals("car_main")){
            parent.activity.selectCar(car, "main", true);
        }else if(parent.activity.registerSuccess.equals("car_appoint")){
            parent.activity.selectCar(car, "appoint", true);
        }
    }
}
