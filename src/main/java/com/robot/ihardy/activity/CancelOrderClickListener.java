/*
 * Replaces the confirm dialog with a loading dialog, puts the order id under "id" in extraParams
 * and starts the cancel on a new thread. With a non-empty sessionKey the request goes out at once
 * and cancelHandler gets the reply; otherwise a token is fetched first and MyorderTokenHandler
 * resends the cancel once the key arrives.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.MessageDialog;

import java.util.HashMap;

/**
 * Confirms a cancel for the order held in pendingOrderId.
 */
class CancelOrderClickListener implements View.OnClickListener{
    CancelOrderClickListener(MyorderActivity activity){
        this.activity = activity;
    }

    final MyorderActivity activity;

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        activity.loadingDialog = new MessageDialog(activity);
        activity.loadingDialog.show();
        activity.extraParams = new HashMap<String, String>();
        activity.extraParams.put("id", activity.pendingOrderId);
        if (activity.sessionKey != null && !activity.sessionKey.equals("")) {
            new Thread(new TimedPayTask("https://online.carservice.example/users/Washcar/cancel",
                    activity.extraParams,
                    activity.userId,
                    activity.token,
                    activity.sessionKey,
                    activity.cancelHandler)).start();
        } else {
            // requestType "2" is what makes MyorderTokenHandler replay the cancel rather than the
            // order list load.
            activity.requestType = "2";
            new Thread(new TokenFetchTask(activity.userId,
                    activity.token,
                    activity.tokenHandler)).start();
        }
    }
}
