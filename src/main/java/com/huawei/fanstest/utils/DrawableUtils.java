/*
 * Loads a drawable through the newest call the running platform offers.
 */
package com.huawei.fanstest.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableUtils {

    /**
     * Loads a drawable with the context's theme on API 21 and up.
     */
    public static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        }
        // Before API 21 only the theme-less Resources.getDrawable exists.
        return context.getResources().getDrawable(resId);
    }
}
