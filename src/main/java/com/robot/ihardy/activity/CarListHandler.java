/*
 * Handles the car list reply for the main screen. For return value 2 it shows the first car, or a
 * separate prompt when the list is empty, and passes the raw reply to
 * CarInfoStore.saveCarInfosIfAbsent. Return values 999, 998, -2 and -5 show an error toast and
 * redirect to login. Any other return value or message code resets the car area to the default
 * image and a fixed prompt.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.CarInfoStore;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarListHandler extends Handler
{

	final MainActivity activity;

	CarListHandler(MainActivity activity)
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
			break;

		case 2:
			// The raw reply is stored on the activity before parsing, so it is kept even when
			// parsing fails; a parse failure only prints the trace and leaves the car area as it
			// was.
			activity.carInfo = (String) message.obj;
			JSONObject json;
			try
			{
				json = new JSONObject(activity.carInfo);
				String result = json.getString("return");
				if (result.equals("2"))
				{
					JSONArray rows = json.getJSONArray("row");
					if (rows.length() == 0)
					{
						activity.carBrandImage.setBackgroundResource(R.drawable.car_default);
						activity.carPlateText.setText("\u8BF7\u5148\u6DFB\u52A0\u8F66\u8F86");
					} else
					{
						activity.carJson = rows.getJSONObject(0);
						activity.showCarInfo(activity.carJson);
					}
					CarInfoStore.saveCarInfosIfAbsent(activity, activity.carInfo);
				} else
				if (result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5"))
				{
					ToastUtil.showErrorToast(activity);
					LoginRedirector.redirectToLogin(activity);
				} else
				{
					activity.carBrandImage.setBackgroundResource(R.drawable.car_default);
					activity.carPlateText.setText("\u8BF7\u9009\u62E9\u8F66\u8F86");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			} 
		
		}
	}
}
