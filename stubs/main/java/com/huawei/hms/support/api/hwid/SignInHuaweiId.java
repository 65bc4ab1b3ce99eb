// Plain stand-in for the device-account sign-in SDK, which no registry serves: no real sign-in, only the members this app calls.
package com.huawei.hms.support.api.hwid;

/** The signed-in account as the app reads it. */
public class SignInHuaweiId {
    private final String openId;
    private final String unionId;
    private final String displayName;
    private final String accessToken;
    private final String uid;

    public SignInHuaweiId(String openId, String unionId, String displayName, String accessToken, String uid) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.accessToken = accessToken;
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUid() {
        return uid;
    }
}
