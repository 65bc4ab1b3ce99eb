package com.huawei.fanstest.control;

/**
 * Message holding a type code and, on success, the nickname sent. UpdateUserInfoTask sends 201 or
 * 101.
 */
public class UpdateUserInfoEvent {

    int mMessageType;
    String mNickName;
    public UpdateUserInfoEvent(int messageType) {
        mMessageType = messageType;
    }

    public UpdateUserInfoEvent(int messageType, String nickName) {
        mMessageType = messageType;
        mNickName = nickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

}
