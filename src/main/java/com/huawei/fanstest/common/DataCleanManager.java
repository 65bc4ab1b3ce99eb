/*
 * Deletes an app's local data: cache, external cache, databases, shared preferences and internal
 * files. Each clean method resolves a directory and passes it to deleteFilesInDir, which removes
 * only that directory's direct children. cleanAppData runs them all in sequence.
 */
package com.huawei.fanstest.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.huawei.fanstest.utils.LogUtils;

import java.io.File;

public class DataCleanManager {

    /**
     * Builds the path as the package's ApplicationInfo dataDir plus a separator and the dir name,
     * so "databases" yields the databases folder under the app's data directory. Returns null if
     * the package lookup fails.
     */
    private static File getDataDir(Context context, String dir) {
        File dataDir = null;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            dataDir = new File(packageInfo.applicationInfo.dataDir + File.separator + dir);
            return dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("Fanstest", "[DataCleanManager.getDir]Error:");
        }
        return dataDir;
    }

    /**
     * Null, missing or non-directory input does nothing. Only direct children are removed, and
     * File.delete cannot remove a non-empty subdirectory, so nested folders that still have
     * contents stay in place.
     */
    private static void deleteFilesInDir(File dir) {
        if (null == dir) {
            return;
        }

        if (!dir.exists()) {
            return;
        }

        if (!dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.delete()) {
                    LogUtils.error("Fanstest", "[DataCleanManager.deleteFilesByDirectory] deleting");
                }
            }
        }
    }

    public static void cleanCacheDir(Context context) {
        deleteFilesInDir(context.getCacheDir());
    }

    public static void cleanDatabases(Context context) {
        File dir = getDataDir(context, "databases");
        LogUtils.debug("Fanstest", "database dir:"+ dir);
        deleteFilesInDir(getDataDir(context, "databases"));
    }

    public static void cleanSharedPrefs(Context context) {
        File dir = getDataDir(context, "shared_prefs");
        LogUtils.debug("Fanstest","shared_prefs dir:"+ dir);
        deleteFilesInDir(getDataDir(context, "shared_prefs"));
    }

    public static void cleanFilesDir(Context context) {
        deleteFilesInDir(context.getFilesDir());
    }

    public static void cleanExternalCache(Context context) {
        // The external cache is touched only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesInDir(context.getExternalCacheDir());
        }
    }

    public static void cleanAppData(Context context) {
        // A single try covers every step, so an exception in one step skips all the steps after
        // it.
        try {
            cleanCacheDir(context);
            cleanExternalCache(context);
            cleanDatabases(context);
            cleanSharedPrefs(context);
            cleanFilesDir(context);
        } catch (Exception e) {
            LogUtils.error("Fanstest", "[DataCleanManager.cleanApplicationData]Clear User Data Error !");
        }
    }
}
