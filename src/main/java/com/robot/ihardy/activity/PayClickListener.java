/*
 * On click, closes the add-car dialog and opens a pay popup anchored to the scroll view, passing
 * the meal price and balance as doubles.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.ui.PayPopupWindow;

class PayClickListener
	implements android.view.View.OnClickListener
{

	final MealActivity activity;

	PayClickListener(MealActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.addCarDialog.dismiss();
		// price and balance must both hold numeric text, or parseDouble throws.
		double price = Double.parseDouble(activity.price);
		double balance = Double.parseDouble(activity.balance);
		new PayPopupWindow(activity, activity.scrollView, price, balance, activity.payParams, 1, activity.userId,
				activity.token, activity.sessionKey, activity.payHandler);
	}
}
