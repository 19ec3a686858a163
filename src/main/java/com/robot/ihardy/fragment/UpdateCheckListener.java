/*
 * Reacts to the app update check. setLatest runs before the dialog and the event, so a BoolState
 * subscriber that reads the app's flag already sees it set. Any other status does nothing.
 */
package com.robot.ihardy.fragment;

import com.robot.ihardy.model.BoolState;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

/**
 * Update-check callback; status 0 records that an update exists, shows it and posts a true
 * BoolState.
 */
class UpdateCheckListener implements UmengUpdateListener {
    final MainFragment fragment;

    UpdateCheckListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse updateResponse) {
        if (status == 0) {
            fragment.app.setLatest(true);
            UmengUpdateAgent.showUpdateDialog(fragment.getActivity(), updateResponse);
            EventBus.getDefault().post(new BoolState(true));
        }
    }
}
