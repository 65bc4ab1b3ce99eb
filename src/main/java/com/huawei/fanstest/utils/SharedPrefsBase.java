/*
 * Generic read and write helpers for a long or boolean in any named SharedPreferences file, with
 * the file name passed on each call; StateUtils and TimesUtils extend it to reach these statics
 * under fixed file names.
 */
package com.huawei.fanstest.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsBase {
    /**
     * Missing keys read as 0 here and as false in getBoolean; the file is opened with
     * MODE_MULTI_PROCESS on every call.
     */
    public static long getLong(Context context, String sharedPrefsName, String key) {
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return 0;
        } else {
            return preferences.getLong(key, 0);
        }
    }

    public static boolean getBoolean(Context context, String sharedPrefsName, String key) {
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return false;
        } else {
            return preferences.getBoolean(key, false);
        }
    }

    /**
     * commit blocks until the write ends, and its boolean result is discarded by both put methods.
     */
    public static void putLong(Context context, String sharedPrefsName, String key, long value) {
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void putBoolean(Context context, String sharedPrefsName, String key, boolean value) {
        @SuppressLint("WrongConstant") SharedPreferences preferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_MULTI_PROCESS);
        if (preferences == null) {
            return;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

}
