// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import android.content.Context;

import com.huawei.fanstest.utils.ActivityNavigator;

/** Same work as the app's own ActivityNavigator.navigate, which does it. */
public class ActivityUtils {
    public static void startActivity(Context context, Class<?> cls) {
        ActivityNavigator.navigate(context, cls);
    }
}
