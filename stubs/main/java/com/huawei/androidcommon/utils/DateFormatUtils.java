// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import com.huawei.fanstest.common2.DateFormatter;

public class DateFormatUtils {
    /** "yyyy-MM-dd HH:mm:ss", as the app's own DateFormatter gives it. */
    public static String formatDateTime(long timeMillis) {
        return DateFormatter.formatDateTime(timeMillis);
    }

    public static String formatTime(long timeMillis) {
        return DateFormatter.formatDateTime(timeMillis);
    }
}
