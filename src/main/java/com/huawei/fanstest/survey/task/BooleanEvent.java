/*
 * Event that holds a load type and a boolean flag; NotificationLoadTask posts one with its
 * drop-down flag when it finishes.
 */
package com.huawei.fanstest.survey.task;

/**
 * 通知加载完成的事件
 */
public class BooleanEvent {
    private int mType;
    private boolean mVal;

    public BooleanEvent(int type, boolean val) {
        this.mType = type;
        this.mVal = val;
    }

    public int getMsgType() {
        return mType;
    }

    public boolean getMsgVal() {
        return mVal;
    }
}
