/*
 * Acts on a row's action button by the order status bound with it: 10 opens AppraiseActivity, 11
 * and 12 open MyAppraiseActivity with the status, 7 and 8 open OrderDetailsActivity, and 0 and 5
 * start the cancel flow. Each screen gets the row's id as order_id. Statuses 13 to 15, and any
 * other value, do nothing.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robot.ihardy.R;

class OrderButtonClickListener implements View.OnClickListener{
    OrderButtonClickListener(OrderListAdapter adapter, int status, String orderId){
        this.adapter = adapter;
        this.status = status;
        this.orderId = orderId;
    }

    final OrderListAdapter adapter;
    final int status;
    final String orderId;

    @Override
    public void onClick(View v) {
        // The branches follow the button labels OrderListAdapter sets for the same statuses, so a
        // label change there needs the matching branch here.
        if (status == 10) {
            Intent intent = new Intent(adapter.activity, AppraiseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
        } else if (status == 11 || status == 12) {
            Intent intent = new Intent(adapter.activity, MyAppraiseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            bundle.putInt("order_status", status);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
        } else if (status == 7 || status == 8) {
            Intent intent = new Intent(adapter.activity, OrderDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
        } else if (status == 0 || status == 5) {
            // pendingOrderId must be set before the dialog opens, because CancelOrderClickListener
            // and MyorderCancelResultHandler read it from the activity instead of receiving the
            // id.
            adapter.activity.pendingOrderId = orderId;
            adapter.activity.showCancelDialog();
        }
    }
}
