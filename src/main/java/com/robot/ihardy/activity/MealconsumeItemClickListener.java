/*
 * Opens the order details screen for one consumption record. It puts the stored sn into the extras
 * bundle under order_id and then applies the custom slide animations.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import com.robot.ihardy.R;

class MealconsumeItemClickListener implements OnClickListener {
    final MealconsumeAdapter adapter;
    final String orderId;

    MealconsumeItemClickListener(MealconsumeAdapter adapter, String orderId) {
        this.adapter = adapter;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", this.orderId);
        intent.putExtras(bundle);
        this.adapter.activity.startActivity(intent);
        this.adapter.activity.overridePendingTransition(R.anim.take_in, R.anim.take_out);
    }
}
