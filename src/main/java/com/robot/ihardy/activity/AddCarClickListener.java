package com.robot.ihardy.activity;

import android.view.View;

/**
 * Cancel row of the colour popup; closes the popup like the screen's own finish row.
 */
class AddCarClickListener implements View.OnClickListener {
    final AddCarActivity activity;

    AddCarClickListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only closes the popup; the colour field keeps its text.
        activity.dismissPopup();
    }
}
