/*
 * Holds one closed-loop feedback on a question bill: the bill id, integer scores for handling
 * quality and handling speed, and the creator's overall remark. It is Serializable, so it can be
 * carried in an Intent extra. The setters store values as given; unset scores stay 0 and unset
 * strings stay null.
 */
package com.huawei.fanstest.issue.bill;

import java.io.Serializable;

/**
 * 反馈bean
 */
public class ClosedLoopFeedbackBean implements Serializable {

    /**
     * 问题单id
     */
    private String quesBillId;

    /**
     * 处理质量评分
     */
    private int procQualityScore;

    /**
     * 处理速度评分
     */
    private int procSpeedScore;

    /**
     * 创建人综合反馈
     */
    private String creatorSuggesion;

    /**
     * IssueScoreTask serializes this bean with GsonUtils.toJson, so renaming fields may change the
     * request body keys.
     */
    public String getQuesBillId() {
        return quesBillId;
    }

    public void setQuesBillId(String quesBillId) {
        this.quesBillId = quesBillId;
    }

    public int getProcQualityScore() {
        return procQualityScore;
    }

    public void setProcQualityScore(int procQualityScore) {
        this.procQualityScore = procQualityScore;
    }

    public int getProcSpeedScore() {
        return procSpeedScore;
    }

    public void setProcSpeedScore(int procSpeedScore) {
        this.procSpeedScore = procSpeedScore;
    }

    public String getCreatorSuggesion() {
        return creatorSuggesion;
    }

    public void setCreatorSuggesion(String creatorSuggesion) {
        this.creatorSuggesion = creatorSuggesion;
    }

    /**
     * Prints all four fields in declaration order; null strings appear as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ClosedLoopFeedbackBean{" +
                ", quesBillId='" + quesBillId + '\'' +
                ", procQualityScore=" + procQualityScore +
                ", procSpeedScore=" + procSpeedScore +
                ", creatorSuggesion='" + creatorSuggesion + '\'' +
                '}';
    }
}
