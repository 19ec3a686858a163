package com.robot.ihardy.activity;

import android.os.Message;
import android.view.View;

class AddCarItemClickListener implements View.OnClickListener {
	final AddCarAdapter adapter;
	final int position;

	AddCarItemClickListener(AddCarAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 点击时发送选中的车型
	 */
	@Override
	public void onClick(View v) {
		// what stays 0, so the colour handler receives only the picked colour in obj.
		Message msg = new Message();
		msg.obj = adapter.items.get(position);
		adapter.activity.colorHandler.sendMessage(msg);
	}
}
