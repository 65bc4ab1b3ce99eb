/*
 * Converts dp values to pixels with the context's display density.
 */
package com.huawei.fanstest.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Rounds to the nearest pixel, e.g. 20 dp at density 3.0 gives 60.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up.
        return (int) (dp * density + 0.5f);
    }
}
