package com.robot.ihardy.activity;

import com.robot.ihardy.model.BoolState;

/**
 * Update-check callback; status 0 records that an update exists, shows it and posts a true
 * BoolState so listeners can show an update mark.
 */
class UpdateResultListener
	implements com.umeng.update.l
{

	final MainActivity activity;

	UpdateResultListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void a(int i, com.umeng.update.p updateResponse)
	{
		switch (i)
		{
		default:
			break;

		case 0: // '\0'
			activity.app.setHasUpdate(true);
			com.umeng.update.c_2.a(activity, updateResponse);
			com.ypy.eventbus.c_2.a().c(new BoolState(true));
			break;
		}
	}
}
