/*
 * Carries an int message type, an int rank type and an optional list of ranking items. The two-int
 * constructor leaves the list null, so receivers must check getList for null before iterating. The
 * list is held by reference and never copied, so the builder and the receiver share the same list
 * object.
 */
package com.huawei.fanstest.ranking.entity.event;

import com.huawei.fanstest.ranking.entity.RankingItemEntity;

import java.util.List;

/**
 * Brief :
 * UI接收事件实体
 */
public class ActivityRankingEvent {
    private int mMessageType;//必填
    private int rankType;//必填 rank 榜单类型
    private List<RankingItemEntity> list;//选填  默认 null

    public ActivityRankingEvent() {
    }

    public ActivityRankingEvent(int mMessageType, int rankType) {
        this.mMessageType = mMessageType;
        this.rankType = rankType;
    }

    public ActivityRankingEvent(int mMessageType, int rankType, List<RankingItemEntity> list) {
        this.mMessageType = mMessageType;
        this.rankType = rankType;
        this.list = list;
    }

    public int getmMessageType() {
        return mMessageType;
    }

    public void setmMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * Returns the stored reference itself, so changes a receiver makes to the list are visible to
     * whoever built the event.
     */
    public List<RankingItemEntity> getList() {
        return list;
    }

    public void setList(List<RankingItemEntity> list) {
        this.list = list;
    }

    /**
     * Relies on the list's own toString, which prints each item's toString in order, or list=null
     * when no list was supplied.
     */
    @Override
    public String toString() {
        return "ActivityRankingEvent{" +
                "mMessageType=" + mMessageType +
                ", rankType=" + rankType +
                ", list=" + list +
                '}';
    }
}
