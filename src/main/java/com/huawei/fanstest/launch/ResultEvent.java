/*
 * Carries a result code and a notify-user flag; StatusCheckTask posts it on the EventBus.
 */
package com.huawei.fanstest.launch;

/**
 * Event
 * <p/>
 * 描述：消息事件
 */
public class ResultEvent {
    int code;
    boolean notifyUser;

    public ResultEvent(int code, boolean notifyUser) {
        this.code = code;
        this.notifyUser = notifyUser;
    }

    public int getCode() {
        return code;
    }

    public boolean isNotifyUser() {
        return notifyUser;
    }
}
