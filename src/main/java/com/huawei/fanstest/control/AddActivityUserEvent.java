package com.huawei.fanstest.control;

/**
 * Posted with 201 when signing up for an activity succeeds, and with 101 when it does not.
 */
public class AddActivityUserEvent {
    int mMessageType;

    public AddActivityUserEvent(int messageType){
        this.mMessageType = messageType;
    }

    public int getMessageType(){
        return this.mMessageType;
    }

    public void setMessageType(int messageType){
        this.mMessageType = messageType;
    }

}
