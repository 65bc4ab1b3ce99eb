// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import android.content.Context;

/** Same work as the app's own utils.NetworkUtils, which does it. */
public class NetworkUtils {
    public static int getNetworkType(Context context) {
        return com.huawei.fanstest.utils.NetworkUtils.getNetworkType(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) >= 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
