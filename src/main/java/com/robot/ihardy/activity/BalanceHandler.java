/*
 * On message code 2, asks the meal screen to show its recommend dialog and then stores the reply
 * string as that screen's balance.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

class BalanceHandler extends Handler
{

	final MealActivity activity;

	BalanceHandler(MealActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what == 2)
		{
			activity.showRecommendDialog();
			activity.balance = (String) message.obj;
		}
	}
}
