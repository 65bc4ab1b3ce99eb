// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import java.io.File;
import java.util.Locale;

public class FileHelper {
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "bmp", "gif", "webp"};
    private static final String[] AUDIO = {"mp3", "wav", "amr", "aac", "m4a", "ogg", "flac"};
    private static final String[] ARCHIVE = {"zip", "rar", "7z", "tar", "gz", "tgz"};
    private static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb"};

    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file's size for display, e.g. "512B", "3.4KB", "1.2MB". */
    public static String getFileSize(String path) {
        double size = path == null ? 0 : new File(path).length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static boolean isImage(String path) {
        return hasExtension(path, IMAGE);
    }

    public static boolean isAudio(String path) {
        return hasExtension(path, AUDIO);
    }

    public static boolean isArchive(String path) {
        return hasExtension(path, ARCHIVE);
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, VIDEO);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
