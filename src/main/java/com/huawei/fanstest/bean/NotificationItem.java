/*
 * All 21 fields have getters and no setters, so their values come only from parsing. Callers copy
 * them out one getter at a time, and nothing here checks, converts or validates them.
 */
package com.huawei.fanstest.bean;

/**
 * One survey notification, parsed by Gson from an element of "result". Every field is text, as
 * are the columns it is stored in.
 */
public class NotificationItem {

    /**
     * A key missing from the JSON leaves its field null, so every getter here can return null.
     */
    private String surveyId;
    private String title;
    private String content;
    private String type;
    private String userId;
    private String groupId;
    /**
     * The status fields are strings, so checks on them must compare text and not ints.
     */
    private String publishStatus;
    private String pushStatus;
    private String surveyStatus;
    /**
     * Dates stay as the raw text received. Nothing here parses them or applies a time zone, so
     * ordering or comparing them is left to the caller.
     */
    private String pushStartDate;
    private String pushEndDate;
    private String readStatus;
    private String completeStatus;
    private String createdBy;
    private String creationDate;
    private String lastUpdateBy;
    private String lastUpdateDate;
    private String email;
    private String tel;
    /**
     * rowIdx is text as well. Sorted as a string, "10" comes before "9", so convert it before
     * ordering by number.
     */
    private String rowIdx;
    private String description;

    public String getSurveyId() {
        return surveyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getPushStatus() {
        return pushStatus;
    }

    public String getSurveyStatus() {
        return surveyStatus;
    }

    public String getPushStartDate() {
        return pushStartDate;
    }

    public String getPushEndDate() {
        return pushEndDate;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }

    public String getRowIdx() {
        return rowIdx;
    }

    public String getDescription() {
        return description;
    }
}
