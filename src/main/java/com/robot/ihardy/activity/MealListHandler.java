/*
 * Handles the meal list reply for the meal screen. For return value 2 it stores the remaining
 * balance, splits the rows by their car field and shows both lists with true. For -1 it passes the
 * lists from the earlier load with false. Any other reply, message code or parse error closes the
 * loading dialog and shows the pay button.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MealListHandler extends Handler
{

	final MealActivity activity;

	MealListHandler(MealActivity activity)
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
			activity.showPayButton();
			break;

		case 2:
			String response = (String) message.obj;
			JSONObject json;
			try
			{
				json = new JSONObject(response);
				String returnCode = json.getString("return");
				if (returnCode.equals("2"))
				{
					// A not-logged-in reply forces login only when a user id is set; without one
					// the list is still shown.
					if (!json.getBoolean("is_login") && activity.userId != null && !activity.userId.equals(""))
					{
						activity.loadingDialog.dismiss();
						ToastUtil.showErrorToast(activity);
						LoginRedirector.redirectToLogin(activity);
						break;
					}
					// New arrays are built on each successful reply, so rows from an earlier load
					// never mix in.
					activity.fiveItems = new JSONArray();
					activity.sevenItems = new JSONArray();
					activity.balance = json.getString("remainder");
					JSONArray rows = json.getJSONArray("row");
					int i = 0;
					int j = 0;
					int k = 0;
					// Rows whose car value is exactly 5 go to fiveItems and all others go to
					// sevenItems; for example, cars 5, 7, 5 give two and one entries.
					while (k < rows.length())
					{
						JSONObject row = rows.getJSONObject(k);
						if (row.getString("car").equals("5"))
						{
							activity.fiveItems.put(j, row);
							j++;
						} else
						{
							activity.sevenItems.put(i, row);
							i++;
						}
						k++;
					}
					activity.showLists(activity.fiveItems, activity.sevenItems, true);
				} else
				if (returnCode.equals("-1"))
					activity.showLists(activity.fiveItems, activity.sevenItems, false);
				else
				{
					activity.loadingDialog.dismiss();
					activity.showPayButton();
				}
			} catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
				activity.loadingDialog.dismiss();
				activity.showPayButton();
			}
			break;
		}
	}
}
