/*
 * Reads device facts: the default locale's language, the OS release, model and build display
 * strings from Build, a telephony device id, and one system property read through reflection. Only
 * getDeviceId touches permissions, and it needs an Activity so it can show the permission request.
 */
package com.huawei.fanstest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfo {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    /**
     * The array lists the two permissions asked for together; request code 101 identifies the
     * answer in the activity's onRequestPermissionsResult. requestPermissions returns at once, so
     * this same call still reads the id before the user answers.
     */
    public static String getDeviceId(Activity activity) {
        String[] PERMISSIONS_STORAGE = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"
        };
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (manager != null) {
            if (ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        101
                );
            }
            try {
                deviceId = manager.getDeviceId();
            } catch (SecurityException e) {
                // Without the right yet the id stays null, which callers already handle.
            }
        }
        return deviceId;
    }

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection, and any
     * failure, including a missing class or method, gives null. The class is passed to invoke as
     * the receiver, which is ignored because get is static.
     */
    public static String getEmuiVersion() {
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", java.lang.String.class);
            return (String) method.invoke(clazz, "ro.build.version.emui");
        } catch (Exception e) {
            return null;
        }
    }

}
