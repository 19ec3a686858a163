/*
 * Handles the session key reply that comes before the user car request. On code 2 it saves the key
 * on the activity and the app, then starts a TimedPayTask thread whose reply goes to
 * carInfoHandler. Code 999 shows an error and redirects to login. Other codes reset the car area
 * to the default image and prompt.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class UserCarHandler extends Handler
{

	final MainActivity activity;

	UserCarHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			activity.carBrandImage.setBackgroundResource(R.drawable.car_default);
			activity.carPlateText.setText("\u8BF7\u9009\u62E9\u8F66\u8F86");
			return;

		case 2:
			activity.sessionKey = (String) message.obj;
			activity.app.setToken(activity.sessionKey);
			(new Thread(new TimedPayTask("https://service.example/users/Userdetail/usercar", activity.requestParams,
					activity.userId, activity.userToken, activity.sessionKey, activity.carInfoHandler))).start();
			return;

		case 999: 
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
			break;
		}
		
	}
}
