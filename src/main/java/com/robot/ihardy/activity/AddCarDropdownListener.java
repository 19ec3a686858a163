package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.R;

/**
 * Shows the colour popup under the content row. Taps are ignored until the popup exists.
 */
class AddCarDropdownListener implements View.OnClickListener{
    AddCarDropdownListener(AddCarActivity activity){
        this.activity = activity;
    }

    final AddCarActivity activity;

    @Override
    public void onClick(View view) {
        if (activity.colorPopup != null) {
            activity.colorPopup.showAsDropDown(activity.contentLayout, 0, 0);
            activity.locationImage.setBackgroundResource(R.drawable.asset_rectangle);
        }
    }
}
