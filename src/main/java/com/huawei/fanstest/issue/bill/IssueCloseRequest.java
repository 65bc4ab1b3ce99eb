/*
 * Filled through setters and sent as JSON; with no getters, its values are seen only in the body.
 */
package com.huawei.fanstest.issue.bill;

/**
 * Body of the reject request; GsonUtils.toJson turns the field names into the JSON keys.
 */
public class IssueCloseRequest {
    private String quesBillId;
    private String brief;
    private String description;
    /**
     * The field keeps this spelling, and since the JSON key is the field name, renaming it changes
     * the key that is sent.
     */
    private String creatorSuggesion;
    /**
     * An int, so it is sent as 0 when never set.
     */
    private int probability;
    /**
     * occurTime is text here, unlike the long of milliseconds in BillInfo, so it has to be
     * converted before it is set.
     */
    private String occurTime;

    public void setQuesBillId(String quesBillId) {
        this.quesBillId = quesBillId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatorSuggesion(String creatorSuggesion) {
        this.creatorSuggesion = creatorSuggesion;
    }

    public void setProbability(int probability) {
        this.probability = probability;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }
}
