/*
 * Opens ChatActivity with the "userId" extra set to the id captured when the row was bound,
 * sliding it in from the bottom; OrderListAdapter passes each order's technician phone as that id.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.robot.ihardy.R;

class ChatClickListener implements View.OnClickListener{
    ChatClickListener(OrderListAdapter adapter, String userId){
        this.adapter = adapter;
        this.userId = userId;
    }

    final OrderListAdapter adapter;
    final String userId;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ChatActivity.class);
        intent.putExtra("userId", userId);
        adapter.activity.startActivity(intent);
        adapter.activity.overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
    }
}
