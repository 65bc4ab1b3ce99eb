/*
 * Pairs an int message type with an optional monthly score breakdown, so a receiver can tell what
 * kind of message arrived and read the data when it is present. The no-arg and type-only
 * constructors leave data null. getData must therefore be null-checked before use. Instances are
 * mutable through setters after construction.
 */
package com.huawei.fanstest.ranking.entity.event;

import com.huawei.fanstest.ranking.entity.MonthlyPersonalIntegralComponentEntity;

/**
 * Brief :
 * UI接收事件实体
 */
public class ActivityPersonalIntegralComponentEvent {
    private int mMessageType;//必填
    private MonthlyPersonalIntegralComponentEntity data;//选填  默认 null

    public ActivityPersonalIntegralComponentEvent() {
    }

    public ActivityPersonalIntegralComponentEvent(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public ActivityPersonalIntegralComponentEvent(int mMessageType, MonthlyPersonalIntegralComponentEntity data) {
        this.mMessageType = mMessageType;
        this.data = data;
    }

    /**
     * The getter keeps the field's m prefix in its name, so callers use getmMessageType.
     */
    public int getmMessageType() {
        return mMessageType;
    }

    public void setmMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public MonthlyPersonalIntegralComponentEntity getData() {
        return data;
    }

    public void setData(MonthlyPersonalIntegralComponentEntity data) {
        this.data = data;
    }

    /**
     * Nests the entity's own toString output, and prints data=null when no payload was given.
     */
    @Override
    public String toString() {
        return "ActivityPersonalIntegralComponentEvent{" +
                "mMessageType=" + mMessageType +
                ", data=" + data +
                '}';
    }
}
