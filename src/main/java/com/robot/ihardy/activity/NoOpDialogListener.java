/*
 * Dialog button listener whose click does nothing beyond the dialog's own dismissal.
 */
package com.robot.ihardy.activity;

import android.app.Activity;
import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final Activity activity;

	NoOpDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
