package com.ch.qtt.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's living activities; BaseActivity adds each one when it is created and
 * removes it when it is destroyed.
 */
public class ActivityManagerUtil {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static ActivityManagerUtil instance;

    public static ActivityManagerUtil getAppManager() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The activity created last, or null when none lives.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            activity.finish();
        }
        activityStack.clear();
    }
}
