/*
 * Describes one project entry with two Strings for id and name, three int counts and a prodType
 * String. It derives one flag from prodType; every other method stores or returns a value
 * unchanged. Counts default to 0 and Strings to null when never set.
 */
package com.huawei.fanstest.bean;

import java.io.Serializable;

/**
 * 项目列表中的一项
 */
public class ProjectItem implements Serializable {

    private String activityId;
    private String activityName;
    /**
     * activityUserAmount is an int here, while TaskBean keeps a field of the same name as a
     * String.
     */
    private int activityUserAmount;
    private int pendingQuesBillNum;
    private int quesNum;
    private String prodType;

    /*
        prodType 为 "0" 或 "2" 时返回 true
     */
    public boolean isPadOrPhoneProject(){
        // The literals are the receivers, so a null prodType fails both tests and returns false
        // instead of throwing. Ignoring case changes nothing for digits. "0" and "2" give true,
        // while "1", " 0" or "00" give false, because no trimming or parsing happens.
        if ("0".equalsIgnoreCase(prodType) || "2".equalsIgnoreCase(prodType)){
            return true;
        }
        return false;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActivityUserAmount() {
        return activityUserAmount;
    }

    public void setActivityUserAmount(int activityUserAmount) {
        this.activityUserAmount = activityUserAmount;
    }

    public int getPendingQuesBillNum() {
        return pendingQuesBillNum;
    }

    public void setPendingQuesBillNum(int pendingQuesBillNum) {
        this.pendingQuesBillNum = pendingQuesBillNum;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    @Override
    public String toString() {
        return "ProjectItem{" +
                "activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityUserAmount=" + activityUserAmount +
                ", pendingQuesBillNum=" + pendingQuesBillNum +
                ", quesNum=" + quesNum +
                ", prodType='" + prodType + '\'' +
                '}';
    }

}
