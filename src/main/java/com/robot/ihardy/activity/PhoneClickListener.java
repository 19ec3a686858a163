/*
 * Hands the technician phone captured at bind time to AppUtils.dial with the activity as context;
 * an order without tec_phone passes an empty string.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.ui.AppUtils;

class PhoneClickListener implements View.OnClickListener{
    PhoneClickListener(OrderListAdapter adapter, String phone){
        this.adapter = adapter;
        this.phone = phone;
    }

    final OrderListAdapter adapter;
    final String phone;

    @Override
    public void onClick(View v) {
        AppUtils.dial(adapter.activity, phone);
    }
}
