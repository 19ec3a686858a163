/*
 * Confirms leaving the appeal screen: it recycles held bitmaps, recursively deletes the photo
 * directory, then finishes the activity with a slide-back animation.
 */
package com.robot.ihardy.activity;

import android.content.DialogInterface;

import java.io.File;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.FileCleaner;
import com.robot.ihardy.ui.StoragePaths;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final AppealActivity activity;

	ExitDialogListener(AppealActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.recycleBitmaps();
		new FileCleaner().deleteRecursive(new File(StoragePaths.PHOTO_DIR));
		activity.finish();
		// Called right after finish() so these animations replace the default exit transition.
		activity.overridePendingTransition(R.anim.main_back_in, R.anim.push_right_out);
	}
}
