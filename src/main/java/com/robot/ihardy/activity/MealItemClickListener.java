/*
 * Click handler for a meal row shown in service style. It copies the row's id, price and car
 * values, plus the captured name and tail summary, into the activity's order fields and then calls
 * submitOrder.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class MealItemClickListener implements OnClickListener {
    final MealListAdapter adapter;
    final JSONObject item;
    final String name;
    final String tails;

    MealItemClickListener(MealListAdapter adapter, JSONObject item, String name, String tails) {
        this.adapter = adapter;
        this.item = item;
        this.name = name;
        this.tails = tails;
    }

    @Override
    public void onClick(View v) {
        // A missing id, price or car key throws here, so submitOrder is skipped and the exception
        // is only printed; fields assigned before the failing key keep their new values.
        try {
            this.adapter.activity.infoId = this.item.getString("id");
            this.adapter.activity.price = this.item.getString("price");
            this.adapter.activity.seatCount = this.item.getString("car");
            this.adapter.activity.dialogTitle = this.name;
            this.adapter.activity.dialogMessage = this.tails;
            this.adapter.activity.submitOrder();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
