/*
 * Handles the buy button on a card-style meal row. It reads the referrer text typed in the row,
 * fills the activity's order fields from the package JSON, and calls submitOrder only when the
 * text is empty or matches the accepted format. Any other text shows a toast and does not submit.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MealOrderClickListener implements OnClickListener {
    final MealListAdapter adapter;
    final MealViewHolder holder;
    final JSONObject item;
    final String name;
    final String tails;

    MealOrderClickListener(MealListAdapter adapter, MealViewHolder holder, JSONObject item, String name, String tails) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.name = name;
        this.tails = tails;
    }

    @Override
    public void onClick(View v) {
        // Read from the row's own input field at click time, so each row keeps its own typed
        // value.
        this.adapter.activity.userFlag = this.holder.inputEdit.getText().toString();
        try {
            // These fields are assigned before the check below, so they change on the activity
            // even when the input is then rejected.
            this.adapter.activity.infoId = this.item.getString("id");
            this.adapter.activity.price = this.item.getString("price");
            this.adapter.activity.seatCount = this.item.getString("car");
            this.adapter.activity.dialogTitle = this.name;
            this.adapter.activity.dialogMessage = this.tails;
            // An empty referrer is allowed, and the order is submitted without one.
            if (this.adapter.activity.userFlag == null || this.adapter.activity.userFlag.equals("")) {
                this.adapter.activity.submitOrder();
            } else if (new PatternMatcher().matchesPattern("1\\d{10}|A\\d{4}", this.adapter.activity.userFlag)) {
                this.adapter.activity.submitOrder();
            } else {
                ToastUtil.showToast(this.adapter.activity, "请输入正确的技师手机号或代理编号");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
