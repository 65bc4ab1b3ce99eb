/*
 * Formats an epoch-millisecond time as text in the device's default time zone and locale, using
 * one of three fixed layouts. Each call builds a new SimpleDateFormat, and any exception during
 * formatting gives the literal "Null" instead of a date.
 */
package com.huawei.fanstest.common2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static String formatIsoTimestamp(long timeMillis) {
        try {
            Date date = new Date();
            date.setTime(timeMillis);
            // The pattern's Z prints a numeric offset, so a time of 0 ms in a UTC zone gives
            // 1970-01-01T00:00:00.000+0000.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            return sdf.format(date);
        } catch (Exception e) {
            return "Null";
        }
    }

    public static String formatDateTime(long timeMillis) {
        try {
            return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(timeMillis);
        } catch (Exception e) {
            return "Null";
        }
    }

    public static String formatDateMinute(long timeMillis) {
        try {
            return (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(timeMillis);
        } catch (Exception e) {
            return "Null";
        }
    }
}
