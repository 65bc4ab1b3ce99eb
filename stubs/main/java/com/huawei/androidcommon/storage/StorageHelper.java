// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageHelper {
    private static final StorageHelper INSTANCE = new StorageHelper();

    public static StorageHelper getInstance() {
        return INSTANCE;
    }

    /** The shared storage root when it is mounted, else the app's private files directory. */
    public String getRootPath(Context context) {
        return isSdCardMounted(context) ? getSdCardPath(context) : context.getFilesDir().getAbsolutePath();
    }

    /** The primary shared storage ("internal" to the file chooser). */
    public String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The root of a removable storage volume, or null when there is none. */
    public String getExternalStoragePath(Context context) {
        try {
            File[] dirs = context.getExternalFilesDirs(null);
            for (int i = 1; i < dirs.length; i++) {
                if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                    String path = dirs[i].getAbsolutePath();
                    int appPart = path.indexOf("/Android/data/");
                    return appPart > 0 ? path.substring(0, appPart) : path;
                }
            }
        } catch (RuntimeException e) {
            // no volume list: treated as no removable storage
        }
        return null;
    }

    public boolean hasExternalStorage(Context context) {
        return getExternalStoragePath(context) != null;
    }

    /** Whether the primary shared storage (the "SD card" path) is mounted. */
    public boolean isSdCardMounted(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getSdCardPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
