/*
 * Carries the login outcome posted by LoadHwAccountDataTask: 201 when the cloud login succeeded,
 * 101 otherwise.
 */
package com.huawei.fanstest.control;

public class LoadHwAccountEvent {
    private int mMessageType;

    public LoadHwAccountEvent(int messageType){
        this.mMessageType = messageType;
    }

    public int getMessageType(){
        return this.mMessageType;
    }

    public void setMessageType(int messageType){
        this.mMessageType = messageType;
    }
}
