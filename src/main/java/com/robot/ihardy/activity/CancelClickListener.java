/*
 * Click listener that only dismisses the add-car dialog held on the meal screen.
 */
package com.robot.ihardy.activity;

import android.view.View;

class CancelClickListener
	implements android.view.View.OnClickListener
{

	final MealActivity activity;

	CancelClickListener(MealActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.addCarDialog.dismiss();
	}
}
