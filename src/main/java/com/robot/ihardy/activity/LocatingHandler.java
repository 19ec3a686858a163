/*
 * On message code 1, sets the map screen's address text to a fixed locating message; other codes
 * are ignored.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

class LocatingHandler extends Handler
{

	final MapActivity activity;

	LocatingHandler(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;

		case 1:
			activity.addressText.setText("\u5B9A\u4F4D\u4E2D...");
			break;
		}
	}
}
