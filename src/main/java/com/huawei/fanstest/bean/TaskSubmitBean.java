/*
 * Pairs an actTaskCompleteId String with an int completeStatus behind plain accessors; this class
 * is not declared Serializable.
 */
package com.huawei.fanstest.bean;

public class TaskSubmitBean {

    private String actTaskCompleteId;

    /**
     * Reads as 0 until set.
     */
    private int completeStatus;

    public String getActTaskCompleteId() {
        return actTaskCompleteId;
    }

    public void setActTaskCompleteId(String actTaskCompleteId) {
        this.actTaskCompleteId = actTaskCompleteId;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }
}
