/*
 * Stores named on and off flags in the "state" preferences file through SharedPrefsBase, always
 * with the application context; a flag never set reads false.
 */
package com.huawei.fanstest.utils;

import android.content.Context;

import com.huawei.fanstest.common.AppContextHolder;

public class StateUtils extends SharedPrefsBase {

    public static boolean getState(String key) {
        Context context = AppContextHolder.getAppContext();
        return getBoolean(context, "state", key);
    }

    public static void setState(String key, boolean value) {
        Context context = AppContextHolder.getAppContext();
        putBoolean(context, "state", key, value);
    }

    /**
     * Same as setState(key, true); disableState below is setState(key, false).
     */
    public static void enableState(String key) {
        Context context = AppContextHolder.getAppContext();
        putBoolean(context, "state", key, true);
    }

    public static void disableState(String key) {
        Context context = AppContextHolder.getAppContext();
        putBoolean(context, "state", key, false);
    }

}
