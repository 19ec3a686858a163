/*
 * Handles the service-area reply for the main screen, first stopping the locate button animation
 * and hiding the address bar. Return value 2 shows the promo layout, the appointed technician and
 * the filtered services. Return value 3 shows the temporary layout and the filtered services. Both
 * set manualLocation and show weather only when searchWay is 1. Other replies show a no-location
 * panel before any manual location, or the default toast after one.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceInfoHandler extends Handler
{

	final MainActivity activity;

	ServiceInfoHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		activity.locateButton.clearAnimation();
		activity.addressLayout.setVisibility(View.GONE);
		switch (message.what)
		{
		case 2:
			String result = (String) message.obj;
			JSONObject json;
			try
			{
				json = new JSONObject(result);
				String returnCode = json.getString("return");
				if (returnCode.equals("2"))
				{
					activity.manualLocation = true;
					activity.tempLayout.setVisibility(View.GONE);
					activity.promoLayout.setVisibility(View.VISIBLE);
					activity.appointJson = json.getJSONObject("row");
					activity.serviceArray = json.getJSONArray("s");
					activity.showTechnician(activity.appointJson);
					activity.filterServices(activity.serviceArray);
					// LocationReceiver sets searchWay to 1 for a first or changed city, so weather
					// is shown only then.
					if (activity.searchWay.equals("1"))
					{
						activity.weatherJson = json.getJSONObject("w");
						if (activity.weatherJson != null)
							activity.showWeather(activity.weatherJson);
					}
				} else
				if (returnCode.equals("3"))
				{
					activity.manualLocation = true;
					activity.promoLayout.setVisibility(View.GONE);
					activity.tempLayout.setVisibility(View.VISIBLE);
					// regionChecked is set by AgentCheckHandler when the agent reply says there is
					// no agent.
					if (activity.regionChecked)
						activity.couponText.setBackgroundResource(R.drawable.promo_selected);
					else
						activity.couponText.setBackgroundResource(R.drawable.promotions_mesg);
					activity.serviceArray = json.getJSONArray("s");
					activity.filterServices(activity.serviceArray);
					if (activity.searchWay.equals("1"))
					{
						JSONObject weather = json.getJSONObject("w");
						if (weather != null)
							activity.showWeather(weather);
					}
				} else
				if (!activity.manualLocation)
				{
					activity.noLocationLayout.setVisibility(View.VISIBLE);
					activity.noLocationLayout.setOnClickListener(activity);
				} else
				{
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			} 
			break;

		default:
			if (!activity.manualLocation)
			{
				activity.noLocationLayout.setVisibility(View.VISIBLE);
				activity.noLocationLayout.setOnClickListener(activity);
			} else
			{
				ToastUtil.showDefaultToast(activity);
			}
			break;
		}
	}
}
