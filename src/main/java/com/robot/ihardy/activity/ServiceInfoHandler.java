package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the service lookup for the current location; every reply, success or not, first stops
 * the locate animation and hides the address bar.
 */
class ServiceInfoHandler extends Handler
{

	final MainActivity activity;

	ServiceInfoHandler(MainActivity mainactivity)
	{
		activity = mainactivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		activity.locateButton.clearAnimation();
		activity.addressLayout.setVisibility(8);
		switch (message.what)
		{
		case 2: // '\002'
			String s = (String) message.obj;
			JSONObject jobject;
			try
			{
				jobject = new JSONObject(s);
				String s1 = jobject.getString("return");
				// "2" shows the technician panel with services; "3" shows only the services with
				// the coupon badge; other codes fall through to the no-location handling.
				if (s1.equals("2"))
				{
					// Once any lookup succeeds, later failures give a toast instead of the
					// no-location overlay.
					activity.manualLocation = true;
					activity.tempLayout.setVisibility(8);
					activity.promoLayout.setVisibility(0);
					activity.appointJson = jobject.getJSONObject("row");
					activity.serviceArray = jobject.getJSONArray("s");
					activity.showTechnician(activity.appointJson);
					activity.filterServices(activity.serviceArray);
					// Weather is read only when searchWay is "1", which the location receiver sets
					// when the city changed or was unknown.
					if (activity.searchWay.equals("1"))
					{
						activity.accountJson = jobject.getJSONObject("w");
						if (activity.accountJson != null)
							activity.showWeather(activity.accountJson);
					}
				} else
				if (s1.equals("3"))
				{
					activity.manualLocation = true;
					activity.promoLayout.setVisibility(8);
					activity.tempLayout.setVisibility(0);
					// regionChecked is set by the agent check; it picks the selected coupon badge.
					if (activity.regionChecked)
						activity.couponText.setBackgroundResource(R.drawable.promo_selected);
					else
						activity.couponText.setBackgroundResource(R.drawable.promotions_mesg);
					activity.serviceArray = jobject.getJSONArray("s");
					activity.filterServices(activity.serviceArray);
					if (activity.searchWay.equals("1"))
					{
						JSONObject jobject1 = jobject.getJSONObject("w");
						if (jobject1 != null)
							activity.showWeather(jobject1);
					}
				} else
				if (!activity.manualLocation)
				{
					activity.noLocationLayout.setVisibility(0);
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
				activity.noLocationLayout.setVisibility(0);
				activity.noLocationLayout.setOnClickListener(activity);
			} else
			{
				ToastUtil.showDefaultToast(activity);
			}
			break;
		}
	}
}
