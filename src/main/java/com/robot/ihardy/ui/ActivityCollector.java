/*
 * Holds one shared list of activities through a lazily built singleton: screens register with
 * addActivity, and finishAll closes each one still open and then empties the list.
 */
package com.robot.ihardy.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened activities so that all of them can be finished when the app exits.
 */
public class ActivityCollector {

    private static ActivityCollector instance;

    private List<Activity> activities = new ArrayList<Activity>();
    private int loginStatus;

    public static synchronized ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Activities already finishing are skipped so finish is not called twice, and the list is
     * cleared so the next exit starts from nothing.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
