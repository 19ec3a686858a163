/*
 * Closes confirmDialog without sending a cancel; pendingOrderId keeps its value.
 */
package com.robot.ihardy.activity;

import android.view.View;

class MyorderDismissListener implements View.OnClickListener{
    MyorderDismissListener(MyorderActivity activity){
        this.activity = activity;
    }

    final MyorderActivity activity;

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
    }
}
