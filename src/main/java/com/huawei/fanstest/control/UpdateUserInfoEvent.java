package com.huawei.fanstest.control;

/**
 * Message holding only a type code. UpdateUserInfoTask sends 201 or 101.
 */
public class UpdateUserInfoEvent {

    int mMessageType;
    public UpdateUserInfoEvent(int messageType) {
        mMessageType = messageType;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

}
