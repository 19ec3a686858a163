/*
 * Handles the nearby technician reply for the map screen, closing the loading dialog before
 * looking at the message. For return value 2 it adds a map marker from each row's lng and lat
 * strings, skipping rows whose favor is 1. An empty row list shows a toast, and other return
 * values or message codes show the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyTechHandler extends Handler
{

	final MapActivity activity;

	NearbyTechHandler(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		activity.loadingDialog.dismiss();
		switch (message.what)
		{
		default:
			ToastUtil.showDefaultToast(activity);
			return;

		case 2:
			int i;
			String response = (String) message.obj;
			JSONObject json;
			try
			{
				json = new JSONObject(response);
				if (json.getString("return").equals("2"))
				{
					// The login redirect applies only when a session token is present; without one
					// the rows are processed anyway.
					if (!json.getBoolean("is_login") && activity.sessionToken != null
							&& !activity.sessionToken.equals(""))
					{
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
						return;
					}
					JSONArray rows = json.getJSONArray("row");
					if (rows.length() == 0)
					{
						ToastUtil.showToast(activity, "\u672A\u641C\u7D22\u5230\u9644\u8FD1\u6280\u5E08");
						return;
					}
					i = 0;
					while (i < rows.length())
					{
						JSONObject row = rows.getJSONObject(i);
						if (!row.getString("favor").equals("1"))
							activity.addTechMarker(row.getString("lng"), row.getString("lat"), row);
						i++;
					}
				} else
				{
					ToastUtil.showDefaultToast(activity);
				}
			} catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
			break;
		}

	}
}
