package com.robot.ihardy.ui;

import android.app.Activity;
import android.content.Intent;

import com.robot.ihardy.R;
import com.robot.ihardy.activity.LoginActivity;

/**
 * Sends the user back to login after first running FileCleaner.clearLogin on the activity.
 */
public class LoginRedirector {

    public static void redirectToLogin(Activity activity){
        FileCleaner cleaner = new FileCleaner();
        cleaner.clearLogin(activity);

        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Must follow startActivity to apply the custom enter and exit animations.
        activity.overridePendingTransition(R.anim.zi, R.anim.chu);
    }
}
