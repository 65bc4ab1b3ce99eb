/*
 * Static slot for the application Context; getAppContext returns null until setAppContext has been
 * called.
 */
package com.huawei.fanstest.common;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;


    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        AppContextHolder.appContext = context;
    }

}
