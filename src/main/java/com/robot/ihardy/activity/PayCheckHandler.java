package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

/**
 * Handles the session key reply before a pay check; a key starts the check, 999 forces login,
 * others show an error.
 */
class PayCheckHandler extends Handler
{

	final MealActivity activity;

	PayCheckHandler(MealActivity mealactivity)
	{
		activity = mealactivity;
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

		case 2: // '\002'
			// The new key is saved before the pay check thread uses it.
			activity.sessionKey = (String) message.obj;
			activity.app.saveSessionKey(activity.sessionKey);
			(new Thread(new TimedPayTask("https://service.example/publics/Pay/paycheck", activity.payParams,
					activity.userId, activity.token, activity.sessionKey, activity.payHandler))).start();
			return;

		case 999: 
			activity.loadingDialog.dismiss();		
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		}
	}
}
