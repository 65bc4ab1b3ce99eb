// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** Creates the directory with its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates an empty file (and its parent directories); true when it exists afterwards. */
    public static boolean createFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            createDir(parent.getPath());
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }
}
