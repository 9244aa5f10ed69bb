/*
 * Tracks activities in a list in the order they were added.
 */
package com.mobile.game.commonlib.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity, 退出或跳转时finish
 */
public class STActivityManager {
    private static final STActivityManager INSTANCE = new STActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static STActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adding the same activity twice keeps two entries, and finishActivity removes only one of
     * them.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // finish is called even if the activity was never added.
        activity.finish();
    }
}
