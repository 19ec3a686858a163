package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the nearby technician reply on the map; the loading dialog is always closed first.
 */
class NearbyTechHandler extends Handler
{

	final MapActivity activity;

	NearbyTechHandler(MapActivity mapactivity)
	{
		activity = mapactivity;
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

		case 2: // '\002'
			int i;
			String s = (String) message.obj;
			JSONObject jobject;
			try
			{
				jobject = new JSONObject(s);
				if (jobject.getString("return").equals("2"))
				{
					// A server-reported logout counts only when this client has a non-empty
					// session token; guests go on to see markers.
					if (!jobject.getBoolean("is_login") && activity.sessionToken != null
							&& !activity.sessionToken.equals(""))
					{
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
						return;
					}
					JSONArray jsonarray = jobject.getJSONArray("row");
					if (jsonarray.length() == 0)
					{
						ToastUtil.showToast(activity, "\u672A\u641C\u7D22\u5230\u9644\u8FD1\u6280\u5E08");
						return;
					}
					i = 0;
					while (i < jsonarray.length())
					{
						JSONObject jobject1 = jsonarray.getJSONObject(i);
						// Rows with favor "1" get no marker; all others are placed at their
						// lng/lat.
						if (!jobject1.getString("favor").equals("1"))
							activity.addTechMarker(jobject1.getString("lng"), jobject1.getString("lat"), jobject1);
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
