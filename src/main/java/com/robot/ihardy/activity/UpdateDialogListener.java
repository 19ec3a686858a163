package com.robot.ihardy.activity;

import com.robot.ihardy.model.BoolState;

/**
 * Update dialog callback; button code 5 clears the pending-update flag and posts a false BoolState
 * so listeners drop the update mark.
 */
class UpdateDialogListener
	implements com.umeng.update.a_2
{

	final MainActivity activity;

	UpdateDialogListener(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void onClick(int i)
	{
		switch (i)
		{
		default:
			break;

		case 5: // '\005'
			activity.app.setHasUpdate(false);
			com.ypy.eventbus.c_2.a().c(new BoolState(false));
			break;
		}
	}
}
