/*
 * On any click, asks the fragment to show page 1, passing true as the second argument.
 */
package com.robot.ihardy.fragment;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleClickListener implements OnClickListener {
    final SlidingFragment fragment;

    ToggleClickListener(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.showPage(1, true);
    }
}
