/*
 * Holds one task entry: ids, names, creation and update details, an int completion status and text
 * descriptions, each behind a plain getter and setter. Nothing is validated or derived.
 * completeStatus is not interpreted anywhere in this class, and it reads as 0 until set. The class
 * is Serializable with no declared serialVersionUID, so changing the field list changes the
 * computed one.
 */
package com.huawei.fanstest.bean;

import java.io.Serializable;

public class TaskListBean implements Serializable {

    /**
     * The field is spelled actTaskcompleteId with a lower-case c, while TaskSubmitBean uses
     * actTaskCompleteId. Their accessor names differ as well, getActTaskcompleteId versus
     * getActTaskCompleteId. Code that pairs properties by name will not match them, so copying
     * between the two classes must be done explicitly.
     */
    private String actTaskcompleteId;

    private String activityId;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 任务ID
     */
    private String activityTaskId;

    //任务执行状态
    private int completeStatus;

    //任务创建时间
    private String creationDate;

    //任务创建者
    private String creationUserCN;


    //任务创建者名称
    private String creatorName;

    /**
     * lastUpdateDate and lastUpdateUserCN are plain Strings; no setter stamps them, so they hold
     * only what a caller assigns.
     */
    private String lastUpdateDate;

    private String lastUpdateUserCN;

    /**
     * rowIdx is an int, so it reads as 0 when absent.
     */
    private int rowIdx;

    /**
     * taskNo and taskBrief are Strings with no format, length or emptiness checks.
     */
    private String taskNo;

    private String taskBrief;

    //任务详细描述
    private String taskDescription;

    /**
     * Returns the raw int with no mapping to a status name; any meaning of its values lives
     * outside this class.
     */
    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getActTaskcompleteId() {
        return actTaskcompleteId;
    }

    public void setActTaskcompleteId(String actTaskcompleteId) {
        this.actTaskcompleteId = actTaskcompleteId;
    }

    public String getActivityTaskId() {
        return activityTaskId;
    }

    public void setActivityTaskId(String activityTaskId) {
        this.activityTaskId = activityTaskId;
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

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationUserCN() {
        return creationUserCN;
    }

    public void setCreationUserCN(String creationUserCN) {
        this.creationUserCN = creationUserCN;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateUserCN() {
        return lastUpdateUserCN;
    }

    public void setLastUpdateUserCN(String lastUpdateUserCN) {
        this.lastUpdateUserCN = lastUpdateUserCN;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getTaskBrief() {
        return taskBrief;
    }

    public void setTaskBrief(String taskBrief) {
        this.taskBrief = taskBrief;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }
}
