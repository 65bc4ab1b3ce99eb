/*
 * Builds the app's storage paths by appending fixed segments to the root path that StorageHelper
 * reports for the given context, so the app, download and upload directories all follow that root.
 */
package com.huawei.fanstest.common2;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.androidcommon.storage.StorageHelper;

public class PathUtils {
    public static String getStorageRoot(Context context) {
        return StorageHelper.getInstance().getRootPath(context);
    }

    public static String getAppDir(Context context) {
        return getStorageRoot(context) + "/fanstest";
    }

    public static String getDownloadDir(Context context) {
        return getAppDir(context) + "/Download";
    }

    public static String getUploadDir(Context context) {
        // Unlike the download path, this one ends in a slash, so a file name can be appended
        // directly.
        return getAppDir(context) + "/Upload/";
    }

    public static String resolvePath(Context context, String relPath) {
        // A null or empty path gives "" rather than the root; otherwise "a/b" and "/a/b" both
        // become root + "/a/b".
        if (TextUtils.isEmpty(relPath)) {
            return "";
        } else if (relPath.startsWith("/")) {
            return getStorageRoot(context) + relPath;
        } else {
            return getStorageRoot(context) + "/" + relPath;
        }
    }
}
