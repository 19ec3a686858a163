/*
 * For Umeng update dialog button code 5, clears the app's update flag and posts a false BoolState
 * on the default EventBus; other codes are ignored.
 */
package com.robot.ihardy.activity;

import com.robot.ihardy.model.BoolState;
import com.umeng.update.UmengDialogButtonListener;
import de.greenrobot.event.EventBus;

class UpdateDialogListener
	implements UmengDialogButtonListener
{

	final MainActivity activity;

	UpdateDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(int buttonCode)
	{
		switch (buttonCode)
		{
		default:
			break;

		case 5:
			activity.app.setHasUpdate(false);
			EventBus.getDefault().post(new BoolState(false));
			break;
		}
	}
}
