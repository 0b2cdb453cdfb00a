package com.chaychan.bottombarlayout.AppLication;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The list of open screens, oldest first. App adds each screen when it is created and removes it
 * when it is destroyed.
 */
public class ExitApplication {

    private static ExitApplication instance;

    private final List<Activity> activityList = new LinkedList<>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Closes every screen below the newest one (the screen the user is on), so that leaving that
     * screen leaves the app.
     */
    public void clearAll() {
        for (int i = 0; i < activityList.size() - 1; i++) {
            activityList.get(i).finish();
        }
    }

    /**
     * Closes every open screen.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }
}
