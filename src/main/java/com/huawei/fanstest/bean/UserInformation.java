/*
 * Mutable holder of a single nickname, null until it is set or parsed.
 */
package com.huawei.fanstest.bean;

public class UserInformation {

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
