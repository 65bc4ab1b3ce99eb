/*
 * The caller fills the request through setters and then serializes it whole. Only deviceId and
 * tokenValue have getters, so those two are the only fields code can read back from it.
 */
package com.huawei.fanstest.bean;

/**
 * Body of the cloud login request; Gson writes every field under its own name.
 */
public class CloudLoginBean {

    private String openId;
    private String unionId;
    private String nickName;
    /**
     * appID keeps its capital ID, so its JSON key is appID, not appId; renaming the field changes
     * the key that is sent.
     */
    private String appID;
    private String deviceId;
    /**
     * deviceType and loginChannel are primitives, so an unset one is still written, as 0. The
     * String fields stay null until their setters run.
     */
    private int deviceType;
    private int loginChannel;
    private String tokenValue;
    private String siteId;
    private String terminalType;
    private String verification;
    private String userName;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLoginChannel(int loginChannel) {
        this.loginChannel = loginChannel;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
