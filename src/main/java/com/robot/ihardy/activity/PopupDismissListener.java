/*
 * Click listener that dismisses the tip popup it was built with; TipPopupWindow attaches it to the
 * popup's content area.
 */
package com.robot.ihardy.activity;

import android.view.View;

class PopupDismissListener
	implements android.view.View.OnClickListener
{

	final TipPopupWindow popup;
	final MainActivity activity;

	PopupDismissListener(TipPopupWindow popup, MainActivity activity)
	{
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
	}
}
