/*
 * Keeps a static list of activities and offers intent helpers. register, unregister and finishAll
 * share that list under the class lock. navigate and its two aliases build an explicit intent for
 * the target class and start it from the given context.
 */
package com.huawei.fanstest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities (BaseActivity registers them in onCreate and unregisters them in
 * onDestroy) and starts activities by class.
 */
public class ActivityNavigator {

    /**
     * Holds strong references until unregister or finishAll removes them.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void register(Activity activity) {
        // Null and an activity already in the list are ignored, so registering twice leaves one
        // entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * A context that is not an Activity starts the target in a new task.
     */
    public static void navigate(Context context, Class<?> target) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<?> target) {
        // Same as navigate; an Activity context never gets the new-task flag.
        navigate(activity, target);
    }

    /**
     * Does nothing for a null activity, e.g. from a fragment that is no longer attached.
     */
    public static void launch(Activity activity, Class<?> target) {
        navigate(activity, target);
    }

    public static synchronized void finishAll() {
        // The list is copied and cleared first, so an unregister arriving while activities finish
        // cannot change the list being walked; activities already finishing are left alone.
        List<Activity> copy = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity; the caller ends the process afterwards.
     */
    public static void exitApp() {
        finishAll();
    }
}
