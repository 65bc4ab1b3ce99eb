/*
 * Fields are set in the constructor and read through getters. They are package-private, so other
 * classes in this package can still reach them directly.
 */
package com.huawei.fanstest.control;

/**
 * Download progress posted by DownloadUtils: message type 0 failed (percent -1), 1 in progress,
 * 2 done (percent 100). url identifies the download so receivers can ignore other files.
 */
public class DownloadEvent {
    int mMessageType;
    int percent;
    /**
     * Receivers compare this with the url of the download they started, since events for every
     * file go to the same receivers.
     */
    String url;
    String filePath;

    public DownloadEvent(int messageType, int percent, String url, String filePath) {
        this.mMessageType = messageType;
        this.percent = percent;
        this.url = url;
        this.filePath = filePath;
    }

    public int getMessageType() {
        return this.mMessageType;
    }

    public int getPercent() {
        return this.percent;
    }

    public String getUrl() {
        return this.url;
    }

    public String getFilePath() {
        return this.filePath;
    }
}
