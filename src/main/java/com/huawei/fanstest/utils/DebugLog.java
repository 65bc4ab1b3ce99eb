/*
 * Forwards messages to android.util.Log: print, log and logError use the fixed TAG at debug, info
 * and error level, while d and e pass the caller's tag through.
 */
package com.huawei.fanstest.utils;

import android.util.Log;

/**
 * The one-argument forms log under a fixed tag.
 */
public class DebugLog {

    private static final String TAG = "Fanstest";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
