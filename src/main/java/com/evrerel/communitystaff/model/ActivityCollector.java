/*
 * Keeps the open screens in a static list that BaseActivity adds to on create and removes from on
 * destroy, so finishAll can close them all.
 */
package com.evrerel.communitystaff.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that logging out can close them all.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish only requests closing, so the list is cleared here to drop the references at
        // once.
        activities.clear();
    }
}
