/*
 * Confirms a coupon exchange from ShopActivity's dialog: it closes that dialog, shows a loading
 * dialog and stores the request parameters on the activity. With a cached access token it posts
 * the exchange at once; without one it fetches a token first, and ShopDataHandler then sends the
 * same stored parameters once the token arrives.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.MessageDialog;

import java.util.HashMap;

class ExchangeClickListener implements View.OnClickListener {
    final ShopActivity activity;
    final String couponId;
    final String points;

    ExchangeClickListener(ShopActivity activity, String couponId, String points) {
        this.activity = activity;
        this.couponId = couponId;
        this.points = points;
    }

    @Override
    public void onClick(View v) {
        activity.exchangeDialog.dismiss();

        // A new loading dialog replaces the field, and the result handlers dismiss whatever dialog
        // that field then holds.
        activity.loadingDialog = new MessageDialog(activity);
        activity.loadingDialog.show();

        // Kept on the activity rather than in a local variable because the token-fetch path reads
        // them again later in ShopDataHandler.
        activity.pendingParams = new HashMap();
        activity.pendingParams.put("id", couponId);
        activity.pendingParams.put("p", points);
        if (activity.accessToken != null && !activity.accessToken.equals("")) {
            Thread payThread = new Thread(new TimedPayTask("https://backend.example/users/Userfinancial/pointstocoupons", activity.pendingParams,
                    activity.loginToken, activity.userId, activity.accessToken, activity.pointsHandler));
            payThread.start();
        } else {
            // "2" tells ShopDataHandler to follow the token with this exchange request instead of
            // the coupon list load.
            activity.pageNumber = "2";
            Thread retrieveInfoThread = new Thread(new TokenFetchTask(activity.loginToken, activity.userId, activity.userInfoHandler));
            retrieveInfoThread.start();
        }

    }
}
