/*
 * Holds one survey record as a mutable bean in which every field is a String, including counts,
 * durations, dates and status flags, so any parsing or number handling is left to callers. The
 * getters and setters pass references straight in and out with no checks, conversion or defaults,
 * and every getter returns null until its setter has been called. Three fields can be reached
 * under two names each: the addressee accessors read and write the same fields as the user group
 * accessors, so a write through either name is seen through both.
 */
package com.huawei.fanstest.survey;

public class SurveyInfo {
    /**
     * Counts are kept as text, so a value such as "12" must be parsed by the caller, and a
     * non-numeric string is stored as it is.
     */
    private String countCollected;
    private String countToday;
    private String type;
    /**
     * Stored as given; this class enforces no unit or format for durations or times.
     */
    private String avgTime;
    private String userCount;
    private String handleEndTime;
    private String surveyStatus;
    /**
     * startDateStr and endDateStr are separate from validityStart and validityEnd, and nothing
     * here keeps the two pairs consistent.
     */
    private String startDateStr;
    private String endDateStr;
    private String publishStatus;
    /**
     * id and surveyId are independent fields; setting one leaves the other unchanged.
     */
    private String id;
    private String surveyName;
    private String surveyType;
    private String validityStart;
    private String validityEnd;
    private String surveyTips;
    private String feedbackNum;
    private String anonymousExport;
    private String emailRemind;
    /**
     * Backs both getUserGroupType and getAddresseeType, so the two names always return the same
     * value.
     */
    private String userGroupType;
    /**
     * Backs both getUserGroupTypeSec and getAddresseeTypeSec.
     */
    private String userGroupTypeSec;
    /**
     * Backs both getUserGroup and getAddressee.
     */
    private String userGroup;
    private String createdName;
    private String createdDate;
    private String role;
    private String surveyId;
    private String pushMode;
    private String lastUpdatedName;
    private String lastUpdatedDate;
    private String completeStatus;
    private String handleType;
    private String handleDuring;
    private String validFlag;
    private String userId;
    private String finishStatus;
    private String userAccount;

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountCollected() {
        return countCollected;
    }

    public void setCountCollected(String countCollected) {
        this.countCollected = countCollected;
    }

    public String getCountToday() {
        return countToday;
    }

    public void setCountToday(String countToday) {
        this.countToday = countToday;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getHandleEndTime() {
        return handleEndTime;
    }

    public void setHandleEndTime(String handleEndTime) {
        this.handleEndTime = handleEndTime;
    }

    public String getSurveyStatus() {
        return surveyStatus;
    }

    public void setSurveyStatus(String surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public String getSurveyTips() {
        return surveyTips;
    }

    public void setSurveyTips(String surveyTips) {
        this.surveyTips = surveyTips;
    }

    public String getFeedbackNum() {
        return feedbackNum;
    }

    public void setFeedbackNum(String feedbackNum) {
        this.feedbackNum = feedbackNum;
    }

    public String getAnonymousExport() {
        return anonymousExport;
    }

    public void setAnonymousExport(String anonymousExport) {
        this.anonymousExport = anonymousExport;
    }

    public String getEmailRemind() {
        return emailRemind;
    }

    public void setEmailRemind(String emailRemind) {
        this.emailRemind = emailRemind;
    }

    /**
     * Reads userGroupType, which is the same field that getUserGroupType returns.
     */
    public String getAddresseeType() {
        return userGroupType;
    }

    /**
     * Writes userGroupType, so it overwrites any value set through setUserGroupType, and the other
     * way round. For example, after setUserGroupType("a") and then setAddresseeType("b"), both
     * getters return "b".
     */
    public void setAddresseeType(String addresseeType) {
        this.userGroupType = addresseeType;
    }

    /**
     * Reads userGroupTypeSec, which is shared with getUserGroupTypeSec.
     */
    public String getAddresseeTypeSec() {
        return userGroupTypeSec;
    }

    /**
     * Writes userGroupTypeSec; whichever of this setter or setUserGroupTypeSec runs last decides
     * what both getters return.
     */
    public void setAddresseeTypeSec(String addresseeTypeSec) {
        this.userGroupTypeSec = addresseeTypeSec;
    }

    /**
     * Reads userGroup, which is shared with getUserGroup.
     */
    public String getAddressee() {
        return userGroup;
    }

    /**
     * Writes userGroup; whichever of this setter or setUserGroup runs last decides what both
     * getters return.
     */
    public void setAddressee(String addressee) {
        this.userGroup = addressee;
    }

    public String getCreatedName() {
        return createdName;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getUserGroupType() {
        return userGroupType;
    }

    /**
     * Also changes the value returned by getAddresseeType, because both use userGroupType.
     */
    public void setUserGroupType(String userGroupType) {
        this.userGroupType = userGroupType;
    }

    public String getUserGroupTypeSec() {
        return userGroupTypeSec;
    }

    /**
     * Also changes the value returned by getAddresseeTypeSec.
     */
    public void setUserGroupTypeSec(String userGroupTypeSec) {
        this.userGroupTypeSec = userGroupTypeSec;
    }

    public String getUserGroup() {
        return userGroup;
    }

    /**
     * Also changes the value returned by getAddressee.
     */
    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getPushMode() {
        return pushMode;
    }

    public void setPushMode(String pushMode) {
        this.pushMode = pushMode;
    }

    public String getLastUpdatedName() {
        return lastUpdatedName;
    }

    public void setLastUpdatedName(String lastUpdatedName) {
        this.lastUpdatedName = lastUpdatedName;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getHandleDuring() {
        return handleDuring;
    }

    public void setHandleDuring(String handleDuring) {
        this.handleDuring = handleDuring;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

}
