/*
 * Click handler that only dismisses the meal activity's recommend dialog, which must already exist
 * when the click arrives.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MealDismissClickListener implements OnClickListener {
    final MealActivity activity;

    MealDismissClickListener(MealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.recommendDialog.dismiss();
    }
}
