package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the session key reply before the meal list reload; a key starts the reload, 999 forces
 * login, others show an error.
 */
class PayCheckHandler extends Handler
{

	final MealActivity activity;

	PayCheckHandler(MealActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			activity.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(activity);
			return;

		case 2:
			// The new key is saved before the list thread uses it.
			activity.sessionKey = (String) message.obj;
			activity.app.setToken(activity.sessionKey);
			(new Thread(new TimedPayTask("https://api.washservice.example/publics/Service/showlist", activity.requestParams,
					activity.userId, activity.token, activity.sessionKey, activity.listHandler))).start();
			return;

		case 999: 
			activity.loadingDialog.dismiss();		
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		}
	}
}
