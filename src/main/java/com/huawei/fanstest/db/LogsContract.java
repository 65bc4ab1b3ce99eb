/*
 * Two content URIs for logs that differ only in a trailing slash; the provider builds the URI of
 * each inserted row from logsDirUri.
 */
package com.huawei.fanstest.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * LogsContract.<br>
 */
public class LogsContract implements BaseColumns {

    public static final Uri logsUri = Uri.parse(
            "content://com.huawei.fanstest/logs");

    public static final Uri logsDirUri = Uri.parse(
            "content://com.huawei.fanstest/logs/");
}
