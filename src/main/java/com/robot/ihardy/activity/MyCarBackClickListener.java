/*
 * Click handler that sends the car screen's back action through the activity's own onBackPressed.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.View.OnClickListener;

class MyCarBackClickListener implements OnClickListener {
    final MyCarActivity activity;

    MyCarBackClickListener(MyCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
