/*
 * Parses a JSON reply on message code 2; when its have_agent flag is false, marks the main
 * screen's region as checked and gives the coupon text the selected promo background.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class AgentCheckHandler extends Handler
{

	final MainActivity activity;

	AgentCheckHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;

		case 2:
			String reply = (String) message.obj;
			JSONObject json;
			try
			{
				json = new JSONObject(reply);
				// If have_agent is missing, getBoolean throws, the catch only prints the trace,
				// and the screen stays unchanged.
				if (!json.getBoolean("have_agent"))
				{
					activity.regionChecked = true;
					activity.couponText.setBackgroundResource(R.drawable.promo_selected);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		}
	}
}
