/*
 * Opens AddCarActivity to edit the tapped car: it writes car_flag "2" through the activity's
 * editor and commits it, copies the car's JSON values into activity fields, and has putCarInfo
 * fill a Bundle that travels as the Intent's extras. putCarInfo receives only the Bundle, so the
 * fields must be set first for it to see this car.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class MyCarItemClickListener implements View.OnClickListener{
    MyCarItemClickListener(MyCarAdapter parent, JSONObject car){
        this.parent = parent;
        this.car = car;
    }

    final MyCarAdapter parent;
    final JSONObject car;

    @Override
    public void onClick(View v){
        parent.activity.editor.putString("car_flag", "2");
        parent.activity.editor.commit();
        // Any missing key, or a non-numeric lng or lat, throws before the Intent is built, so
        // nothing opens; fields copied before the failing key keep their new values.
        try {
            parent.activity.id = car.getString("id");
            parent.activity.carModel = car.getString("carbrand") + " " + car.getString("carserial");
            parent.activity.typeId = car.getString("carserial_id");
            parent.activity.province = car.getString("province");
            parent.activity.provinceId = car.getString("region_id");
            parent.activity.city = car.getString("provinceletter");
            parent.activity.carSn = car.getString("carsn");
            parent.activity.color = car.getString("color");
            parent.activity.carLocation = car.getString("position");
            parent.activity.longitude = car.getDouble("lng");
            parent.activity.latitude = car.getDouble("lat");

            Intent intent = new Intent(parent.activity, AddCarActivity.class);
            Bundle b = new Bundle();
            parent.activity.putCarInfo(b);
            intent.putExtras(b);
            parent.activity.startActivity(intent);

            parent.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
