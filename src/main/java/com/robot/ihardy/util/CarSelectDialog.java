/*
 * Parses the cars JSON once and shows one label per car. A tap maps its index back into the same
 * array, then saves and broadcasts that car. Listeners of "select_car" receive the car's fields as
 * extras, while AppointmentStore receives the whole object under the account.
 */
package com.robot.ihardy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.robot.ihardy.ui.AppointmentStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the cached cars ({"row":[…]}); the picked one becomes the appointment's car and is
 * announced with a "select_car" broadcast, as MyCarActivity does.
 */
public class CarSelectDialog implements DialogInterface.OnClickListener {

    private Context context;
    private String account;
    /**
     * Kept for onClick; its order matches the labels, so the tapped index is the car's index.
     */
    private JSONArray cars;

    public CarSelectDialog(Context context, String carsJson, String account, String deviceSn, String sessionKey) {
        this.context = context;
        this.account = account;
        try {
            // A missing "row", or a car missing any label field, throws JSONException, and then no
            // dialog is shown.
            cars = new JSONObject(carsJson).getJSONArray("row");
            String[] labels = new String[cars.length()];
            for (int i = 0; i < cars.length(); i++) {
                JSONObject car = cars.getJSONObject(i);
                // For example, province 京, letter A, sn 12345, brand X and serial Y give "京A 12345
                // XY".
                labels[i] = car.getString("province") + car.getString("provinceletter") + " "
                        + car.getString("carsn") + "  " + car.getString("carbrand") + car.getString("carserial");
            }
            new AlertDialog.Builder(context).setTitle("选择车辆").setItems(labels, this).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject car = cars.getJSONObject(which);
            // The car is saved before its extras are read, so a car lacking one of these fields is
            // stored but no broadcast goes out.
            new AppointmentStore(context).saveCar(account, car.toString());
            Intent intent = new Intent("select_car");
            intent.putExtra("car_id", car.getString("id"));
            intent.putExtra("car_seat", car.getString("fiveorseven"));
            intent.putExtra("car_brand", car.getString("carbrand"));
            intent.putExtra("car_serial", car.getString("carserial"));
            intent.putExtra("car_province", car.getString("province"));
            intent.putExtra("car_letter", car.getString("provinceletter"));
            intent.putExtra("car_sn", car.getString("carsn"));
            intent.putExtra("car_img", car.getString("carbrandpic"));
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
