/*
 * Pairs an int message type with an optional cumulative score entity. The type-only and no-arg
 * constructors leave data null, so receivers must null-check getData. The payload is Parcelable,
 * but this event class is not.
 */
package com.huawei.fanstest.ranking.entity.event;

import com.huawei.fanstest.ranking.entity.TotalPersonalIntegralComponentEntity;

/**
 * Brief :
 * UI接收事件实体
 */
public class TotalPersonalIntegralComponentEvent {
    private int mMessageType;//必填
    private TotalPersonalIntegralComponentEntity data;//选填  默认 null

    public TotalPersonalIntegralComponentEvent() {
    }

    public TotalPersonalIntegralComponentEvent(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    /**
     * The only constructor that sets a payload; data may still be null if the caller passes null.
     */
    public TotalPersonalIntegralComponentEvent(
            int mMessageType, TotalPersonalIntegralComponentEntity data) {
        this.mMessageType = mMessageType;
        this.data = data;
    }

    public int getmMessageType() {
        return mMessageType;
    }

    public void setmMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public TotalPersonalIntegralComponentEntity getData() {
        return data;
    }

    public void setData(TotalPersonalIntegralComponentEntity data) {
        this.data = data;
    }

    /**
     * Nests the entity's toString, or prints data=null when no payload was set.
     */
    @Override
    public String toString() {
        return "TotalPersonalIntegralComponentEvent{"
                + "mMessageType=" + mMessageType
                + ", data=" + data
                + '}';
    }
}
