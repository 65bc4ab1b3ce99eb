/*
 * Converts a timestamp string into a day-only "yyyy-MM-dd" string for display, returning an empty
 * string on any failure.
 */
package com.huawei.fanstest.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats date strings for displaying in the UI
 *
 */
public class DateFormatter {

    private static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Input must match "yyyy-MM-dd'T'HH:mm:ss.SSSZ", where Z is a numeric offset such as +0800.
     * Null, empty or unparseable input returns "". The output day is computed in the device's
     * default time zone, so it can differ from the day written in the input when the offsets
     * differ.
     */
    public static String formatDate(String date) {
        try {
            if(!TextUtils.isEmpty(date)){
                SimpleDateFormat oriSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date oriDate = oriSDF.parse(date);
                return sdf.format(oriDate);
            }
        } catch (Exception e) {
        }
        return "";
    }
}
