/*
 * Carries an int message type and an optional list of ranking items. There is no no-arg
 * constructor, so every instance is created with a type, while the list stays null unless
 * supplied.
 */
package com.huawei.fanstest.ranking.entity.event;

import com.huawei.fanstest.ranking.entity.RankingItemEntity;

import java.util.List;

/**
 * Brief :
 * UI接收事件实体
 */
public class TotalRankingEvent {
    private int mMessageType;//必填
    private List<RankingItemEntity> list;//选填  默认 null

    public TotalRankingEvent(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public TotalRankingEvent(int mMessageType, List<RankingItemEntity> list) {
        this.mMessageType = mMessageType;
        this.list = list;
    }

    public int getmMessageType() {
        return mMessageType;
    }

    public void setmMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    /**
     * Returns the shared list reference, not a copy, and returns null when only the type
     * constructor was used.
     */
    public List<RankingItemEntity> getList() {
        return list;
    }

    public void setList(List<RankingItemEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TotalRankingEvent{" +
                "mMessageType=" + mMessageType +
                ", list=" + list +
                '}';
    }
}
