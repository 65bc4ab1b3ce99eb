/*
 * getNetworkType asks ConnectivityManager directly about the active network. isConnected and
 * isNetworkAvailable both return MiscUtils.isNetworkConnected, so those two always agree.
 */
package com.huawei.fanstest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns the type of the active connection: 0 mobile, 1 Wi-Fi (the ConnectivityManager
     * TYPE_ values), -1 when nothing is connected.
     */
    public static int getNetworkType(Context context) {
        // Goes through the application context, so any context may be passed.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, also gives -1.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return -1;
        }
        return networkInfo.getType();
    }

    /**
     * Uses the application context from AppContextHolder.
     */
    public static boolean isConnected() {
        return MiscUtils.isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return MiscUtils.isNetworkConnected();
    }
}
