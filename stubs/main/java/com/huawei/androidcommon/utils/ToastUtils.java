// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text) {
        make(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        make(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        make(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        make(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        make(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String text) {
        make(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String text) {
        make(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        make(context, text, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(Context context, String text) {
        make(context, text, Toast.LENGTH_LONG);
    }

    private static void make(Context context, int resId, int duration) {
        if (context != null) {
            make(context, context.getText(resId), duration);
        }
    }

    /** Null text shows as empty; off the main thread the toast is posted to it. */
    private static void make(final Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text == null ? "" : text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
