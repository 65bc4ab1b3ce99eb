/*
 * It is read-only after parsing, with getters and no setters, and toString prints every field on
 * one line for logging.
 */
package com.huawei.fanstest.bill.model;

/**
 * Newest app version from the server. compelUpgrade 1 means the update is forced; md5 and sha256
 * are hex digests of the file at packageLink.
 */
public class BillInfo {

    private int versionCode;
    private String versionName;
    private String newFeatures;
    /**
     * Compare it with 1, not as a flag: 0 and every other value mean the update is optional.
     */
    private int compelUpgrade;
    private String packageLink;
    /**
     * A downloaded file can be checked by hashing it and comparing the result with either digest.
     * Use equalsIgnoreCase so that the letter case of the hex cannot cause a mismatch.
     */
    private String md5;
    private String sha256;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getNewFeatures() {
        return newFeatures;
    }

    public int getCompelUpgrade() {
        return compelUpgrade;
    }

    public String getPackageLink() {
        return packageLink;
    }

    public String getMd5() {
        return md5;
    }

    public String getSha256() {
        return sha256;
    }

    @Override
    public String toString() {
        // Includes the link and both digests, so a single log line shows the whole record.
        return "BillInfo{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", newFeatures='" + newFeatures + '\'' +
                ", compelUpgrade=" + compelUpgrade +
                ", packageLink='" + packageLink + '\'' +
                ", md5='" + md5 + '\'' +
                ", sha256='" + sha256 + '\'' +
                '}';
    }
}
