/*
 * Dialog button listener for SetActivity that runs no action of its own when clicked.
 */
package com.robot.ihardy.activity;

import android.content.DialogInterface;

class SetDialogCancelListener implements DialogInterface.OnClickListener {
	final SetActivity activity;

	SetDialogCancelListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
