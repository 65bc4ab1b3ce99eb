/*
 * There is no setter or constructor, so displayName can only be set through reflection, as a
 * parser does.
 */
package com.huawei.fanstest.bean;

/**
 * Account info returned for an access token; only the display name is read.
 */
public class GOpenUser {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }
}
