/*
 * For Umeng update status 0, sets the app's update flag, shows the update dialog with the
 * response, and posts a true BoolState on the default EventBus; other statuses change nothing.
 */
package com.robot.ihardy.activity;

import com.robot.ihardy.model.BoolState;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import de.greenrobot.event.EventBus;

class UpdateResultListener
	implements UmengUpdateListener
{

	final MainActivity activity;

	UpdateResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse)
	{
		switch (updateStatus)
		{
		default:
			break;

		case 0:
			activity.app.setHasUpdate(true);
			UmengUpdateAgent.showUpdateDialog(activity, updateResponse);
			EventBus.getDefault().post(new BoolState(true));
			break;
		}
	}
}
