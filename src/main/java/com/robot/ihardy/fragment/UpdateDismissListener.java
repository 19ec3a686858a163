package com.robot.ihardy.fragment;

import com.robot.ihardy.model.BoolState;
import com.umeng.update.UmengDialogButtonListener;

import de.greenrobot.event.EventBus;

/**
 * Update dialog callback; button 5 clears the pending-update flag and posts a false BoolState.
 */
class UpdateDismissListener implements UmengDialogButtonListener {
    final MainFragment fragment;

    UpdateDismissListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int button) {
        // Only button 5 acts; other buttons leave the latest flag set and post nothing.
        if (button == 5) {
            fragment.app.setLatest(false);
            EventBus.getDefault().post(new BoolState(false));
        }
    }
}
