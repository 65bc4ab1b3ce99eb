/*
 * Handler that forwards every message it receives to a BaseActivity's handleMessage, holding the
 * activity only through a weak reference.
 */
package com.huawei.fanstest.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Forwards messages to a weakly referenced activity.
 */
public class ActivityHandler extends Handler {

    private WeakReference<BaseActivity> activityRef;

    public ActivityHandler(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity has been garbage collected, messages are dropped.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().handleMessage(msg);
        }
    }
}
