/*
 * Carries an integer message type and, optionally, a TaskBean; the one-argument constructor leaves
 * the item null, so getDatas returns null for such events.
 */
package com.huawei.fanstest.control;

import com.huawei.fanstest.bean.TaskBean;

public class TaskDetailGetEvent {

    int mMessageType;
    TaskBean item;
    public TaskDetailGetEvent(int messageType, TaskBean item) {
        this.item=item;
        mMessageType = messageType;
    }
    
    public TaskDetailGetEvent(int messageType) {
        mMessageType = messageType;
    }

    public TaskBean getDatas() {
        return item;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

}
