/*
 * Event that carries a count and its category. The three TYPE_ constants number the categories
 * from 0, so survey is 0 here but 1 among NotificationLoadTask's load types.
 */
package com.huawei.fanstest.survey.task;

/**
 * 消息提示数量的事件
 */
public class NotificationNumEvent {
    public static final int TYPE_NOTIFICATION_NUM_SURVEY = 0;
    public static final int TYPE_NOTIFICATION_NUM_SYSTEM = 1;
    public static final int TYPE_NOTIFICATION_NUM_PERSONAL = 2;
    private int mType;
    private int mVal;

    public NotificationNumEvent(int type, int val) {
        this.mType = type;
        this.mVal = val;
    }

    public int getMsgType() {
        return mType;
    }

    public int getMsgVal() {
        return mVal;
    }
}
