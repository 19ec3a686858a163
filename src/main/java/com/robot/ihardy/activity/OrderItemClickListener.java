/*
 * Handles a tap on an order row by its status: open orders (0, 5, 7, 8) and finished ones (10, 11,
 * 12) open OrderDetailsActivity with the order id, while expired 13, cancelled 14 and refused 15
 * only show a toast. Any other status does nothing.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;

class OrderItemClickListener implements View.OnClickListener{
    OrderItemClickListener(OrderListAdapter adapter, int status, String orderId){
        this.adapter = adapter;
        this.status = status;
        this.orderId = orderId;
    }

    final OrderListAdapter adapter;
    final int status;
    final String orderId;

    @Override
    public void onClick(View v) {
        if (status == 0 || status == 5 || status == 7 || status == 8) {
            // The id sent as order_id is the row's "sn", which OrderListAdapter binds as orderId.
            Intent intent = new Intent(adapter.activity, OrderDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);

        } else if (status == 10 || status == 11 || status == 12) {
            Intent intent = new Intent(adapter.activity, OrderDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);

        } else if (status == 14) {
            ToastUtil.showToast(adapter.activity, "此订单您已取消");
        } else if (status == 15) {
            ToastUtil.showToast(adapter.activity, "此订单已被技师拒绝");
        } else if (status == 13) {
            ToastUtil.showToast(adapter.activity, "此订单已过期失效");
        }
    }
}
