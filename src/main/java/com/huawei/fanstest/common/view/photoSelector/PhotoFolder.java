/*
 * Filled by setters. Setting dirPath also derives name, so name has no setter of its own and stays
 * null until a path is set; for example, "/sdcard/DCIM/Camera" gives "Camera".
 */
package com.huawei.fanstest.common.view.photoSelector;

/**
 * One media folder: its path, the newest file as cover, its name (the folder's own, taken from
 * the path) and the text shown as its count.
 */
public class PhotoFolder {

    private String dirPath;

    private String coverPath;

    private String name;

    private String count;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        // With no slash, lastIndexOf returns -1 and the whole string becomes the name. A trailing
        // slash gives an empty name, and a null path throws.
        this.name = dirPath.substring(dirPath.lastIndexOf('/') + 1);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
