/*
 * It has getters only and is filled by parsing, then carried whole between screens. Because it is
 * Serializable, every field must be serializable as well, which holds since all of them are
 * Strings or primitives.
 */
package com.huawei.fanstest.issue.bill;

import java.io.Serializable;

/**
 * One question bill as the server returns it, passed between screens as an intent extra.
 * occurTime is in milliseconds; probability is 1 always, 2 high, 3 low.
 */
public class BillInfo implements Serializable {

    private String activityId;
    private String activityName;
    private String brief;
    private String description;
    private String iconLink;
    /**
     * 0 means the key was missing from the response, since an absent int keeps its default.
     */
    private int probability;
    private String quesBillId;
    /**
     * A long of milliseconds, so it can be passed straight to Date or Calendar; 0 means the key
     * was missing.
     */
    private long occurTime;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBrief() {
        return brief;
    }

    public String getDescription() {
        return description;
    }

    public String getIconLink() {
        return iconLink;
    }

    public int getProbability() {
        return probability;
    }

    public String getQuesBillId() {
        return quesBillId;
    }

    public long getOccurTime() {
        return occurTime;
    }
}
