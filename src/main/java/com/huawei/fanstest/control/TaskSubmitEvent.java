/*
 * Holds a message type code and a complete status; the one-argument constructor leaves
 * completeStatus at 0, and TaskSubmitTask posts it with 201 or 101 and no status.
 */
package com.huawei.fanstest.control;

public class TaskSubmitEvent {

    int mMessageType;
    int completeStatus;

    public TaskSubmitEvent(int messageType) {
        mMessageType = messageType;
    }

    public TaskSubmitEvent(int messageType, int completeStatus) {
        mMessageType = messageType;
        this.completeStatus = completeStatus;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }
}
