/*
 * Holds the data for one activity entry as forty-six fields behind plain getters and setters, plus
 * a toString that prints all of them. Nothing is derived or validated: every setter stores its
 * argument as given and every getter returns it, so no field ever changes another. Related
 * quantities use mixed types, some String and some int or long, so callers must know each field's
 * form before comparing or computing with it. The class is Serializable with no declared
 * serialVersionUID, so its computed stream identity follows the field list and changes when fields
 * change.
 */
package com.huawei.fanstest.bean;

import java.io.Serializable;

/**
 * 任务
 */
public class TaskBean implements Serializable {

    /**
     * Being an int, accept reads as 0 when never set, not null.
     */
    private int accept;//接受任务人数
    /**
     * activeness is kept as a String, so any numeric use needs a parse by the caller; a null or
     * non-numeric value is stored as is.
     */
    private String activeness;//活跃度
    private String activityDescription;

    /**
     * 活动ID
     */
    private String activityId;

    /**
     * 活动名称
     */
    private String activityName;

    /**
     * 活动组织者
     */
    private String activityOrganizer;

    /**
     * 用户总数
     */
    private String activityUserAmount;

    /**
     * activityUserCount is an int while activityUserAmount above is a String. The two are set
     * separately and nothing keeps them equal.
     */
    private int activityUserCount;

    /**
     * activityUserId is a String, separate from the long userId further down; nothing here relates
     * the two.
     */
    private String activityUserId;

    /**
     * anrCollapse is a plain int counter defaulting to 0; its setter accepts any value, negatives
     * included.
     */
    private int anrCollapse;

    /**
     * appId, appIds and appIdArr are three separate Strings. Nothing here splits, joins or
     * cross-checks them, so filling one leaves the others null.
     */
    private String appId;

    private String appIds;

    private String appIdArr;

    private String appNameCN;

    /**
     * 创建时间
     */
    private String creationDate;

    /**
     * 创建者
     */
    private String creationUserCN;

    /**
     * 活动图标
     */
    private String iconLink;

    /**
     * 积分
     */
    private String integral;

    /**
     * 最后更新时间
     */
    private String lastUpdateDate;

    /**
     * 最后更新者
     */
    private String lastUpdateUserCN;

    /**
     * logPath is stored as plain text, with no path normalisation or existence check.
     */
    private String logPath;

    /**
     * 最大积分
     */
    private int maxIntegral;

    /**
     * 最小积分
     */
    private int minIntegral;

    /**
     * 操作指导
     */
    private String operationGuide;

    /**
     * 安装包下载路径
     */
    private String packageLink;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 待处理的问题单总数
     */
    private String pendingQuesBillNum;

    /**
     * quesBillClosed, quesBillHandle and the quesBillNum and quesNum counts are independent ints.
     * None is computed from another, so nothing keeps totals consistent with their parts.
     */
    private int quesBillClosed;

    private int quesBillHandle;

    /**
     * quesBillHandledPercent is a stored String, not derived from the counts; its format is
     * whatever the setter was given.
     */
    private String quesBillHandledPercent;

    /**
     * 问题单总数
     */
    private int quesBillNum;

    private int quesNum;

    /**
     * 剩余时间
     */
    private String remainingTime;

    /**
     * rowIdx is an int here, while IssueWorkFlowItem keeps a rowIdx as a String.
     */
    private int rowIdx;

    /**
     * startingTime, startToEnd and terminalTime are plain Strings; no date parsing or
     * start-before-end check ties them together.
     */
    private String startingTime;

    private String startToEnd;

    /**
     * 目标用户
     */
    private String targetUser;

    private String terminalTime;

    /**
     * 时间进度
     */
    private int timeSchedule;

    /**
     * todayIdCount and todayProcessingCount are plain ints with no reset or increment logic in
     * this class; they change only through their setters.
     */
    private int todayIdCount;

    private int todayProcessingCount;

    /**
     * 用户ID
     */
    private long userId;

    /**
     * userIds is a String beside the long userId; nothing here splits it or checks that it
     * contains userId.
     */
    private String userIds;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * version is free text while versionCode below is an int. They are set independently and never
     * checked against each other.
     */
    private String version;

    private int versionCode;

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public String getActiveness() {
        return activeness;
    }

    public void setActiveness(String activeness) {
        this.activeness = activeness;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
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

    public String getActivityOrganizer() {
        return activityOrganizer;
    }

    public void setActivityOrganizer(String activityOrganizer) {
        this.activityOrganizer = activityOrganizer;
    }

    public String getActivityUserAmount() {
        return activityUserAmount;
    }

    public void setActivityUserAmount(String activityUserAmount) {
        this.activityUserAmount = activityUserAmount;
    }

    public int getActivityUserCount() {
        return activityUserCount;
    }

    public void setActivityUserCount(int activityUserCount) {
        this.activityUserCount = activityUserCount;
    }

    public String getActivityUserId() {
        return activityUserId;
    }

    public void setActivityUserId(String activityUserId) {
        this.activityUserId = activityUserId;
    }

    public int getAnrCollapse() {
        return anrCollapse;
    }

    public void setAnrCollapse(int anrCollapse) {
        this.anrCollapse = anrCollapse;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    public String getAppIdArr() {
        return appIdArr;
    }

    public void setAppIdArr(String appIdArr) {
        this.appIdArr = appIdArr;
    }

    public String getAppNameCN() {
        return appNameCN;
    }

    public void setAppNameCN(String appNameCN) {
        this.appNameCN = appNameCN;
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

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    /**
     * integral is returned as a String while maxIntegral and minIntegral are ints. Checking it
     * against those bounds needs a parse, which fails on null or non-numeric text.
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    /**
     * maxIntegral and minIntegral are stored independently; no setter enforces minIntegral <=
     * maxIntegral.
     */
    public int getMaxIntegral() {
        return maxIntegral;
    }

    public void setMaxIntegral(int maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public int getMinIntegral() {
        return minIntegral;
    }

    public void setMinIntegral(int minIntegral) {
        this.minIntegral = minIntegral;
    }

    public String getOperationGuide() {
        return operationGuide;
    }

    public void setOperationGuide(String operationGuide) {
        this.operationGuide = operationGuide;
    }

    public String getPackageLink() {
        return packageLink;
    }

    public void setPackageLink(String packageLink) {
        this.packageLink = packageLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * pendingQuesBillNum is a String here, unlike the int field of the same name in ProjectItem,
     * so it must be parsed before arithmetic.
     */
    public String getPendingQuesBillNum() {
        return pendingQuesBillNum;
    }

    public void setPendingQuesBillNum(String pendingQuesBillNum) {
        this.pendingQuesBillNum = pendingQuesBillNum;
    }

    public int getQuesBillClosed() {
        return quesBillClosed;
    }

    public void setQuesBillClosed(int quesBillClosed) {
        this.quesBillClosed = quesBillClosed;
    }

    public int getQuesBillHandle() {
        return quesBillHandle;
    }

    public void setQuesBillHandle(int quesBillHandle) {
        this.quesBillHandle = quesBillHandle;
    }

    public String getQuesBillHandledPercent() {
        return quesBillHandledPercent;
    }

    public void setQuesBillHandledPercent(String quesBillHandledPercent) {
        this.quesBillHandledPercent = quesBillHandledPercent;
    }

    public int getQuesBillNum() {
        return quesBillNum;
    }

    public void setQuesBillNum(int quesBillNum) {
        this.quesBillNum = quesBillNum;
    }

    public int getQuesNum() {
        return quesNum;
    }

    public void setQuesNum(int quesNum) {
        this.quesNum = quesNum;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }

    public String getStartingTime() {
        return startingTime;
    }

    public void setStartingTime(String startingTime) {
        this.startingTime = startingTime;
    }

    public String getStartToEnd() {
        return startToEnd;
    }

    public void setStartToEnd(String startToEnd) {
        this.startToEnd = startToEnd;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public String getTerminalTime() {
        return terminalTime;
    }

    public void setTerminalTime(String terminalTime) {
        this.terminalTime = terminalTime;
    }

    public int getTimeSchedule() {
        return timeSchedule;
    }

    public void setTimeSchedule(int timeSchedule) {
        this.timeSchedule = timeSchedule;
    }

    public int getTodayIdCount() {
        return todayIdCount;
    }

    public void setTodayIdCount(int todayIdCount) {
        this.todayIdCount = todayIdCount;
    }

    public int getTodayProcessingCount() {
        return todayProcessingCount;
    }

    public void setTodayProcessingCount(int todayProcessingCount) {
        this.todayProcessingCount = todayProcessingCount;
    }

    /**
     * userId is a long, so an unset value reads as 0L rather than null.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Prints all forty-six fields in declaration order on one line. Strings are quoted and
        // numbers are not, so an unset String shows as 'null' while an unset number shows as 0,
        // e.g. integral='null', maxIntegral=0.
        return "TaskBean{" +
                "accept=" + accept +
                ", activeness='" + activeness + '\'' +
                ", activityDescription='" + activityDescription + '\'' +
                ", activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityOrganizer='" + activityOrganizer + '\'' +
                ", activityUserAmount='" + activityUserAmount + '\'' +
                ", activityUserCount=" + activityUserCount +
                ", activityUserId='" + activityUserId + '\'' +
                ", anrCollapse=" + anrCollapse +
                ", appId='" + appId + '\'' +
                ", appIds='" + appIds + '\'' +
                ", appIdArr='" + appIdArr + '\'' +
                ", appNameCN='" + appNameCN + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", creationUserCN='" + creationUserCN + '\'' +
                ", iconLink='" + iconLink + '\'' +
                ", integral='" + integral + '\'' +
                ", lastUpdateDate='" + lastUpdateDate + '\'' +
                ", lastUpdateUserCN='" + lastUpdateUserCN + '\'' +
                ", logPath='" + logPath + '\'' +
                ", maxIntegral=" + maxIntegral +
                ", minIntegral=" + minIntegral +
                ", operationGuide='" + operationGuide + '\'' +
                ", packageLink='" + packageLink + '\'' +
                ", packageName='" + packageName + '\'' +
                ", pendingQuesBillNum='" + pendingQuesBillNum + '\'' +
                ", quesBillClosed=" + quesBillClosed +
                ", quesBillHandle=" + quesBillHandle +
                ", quesBillHandledPercent='" + quesBillHandledPercent + '\'' +
                ", quesBillNum=" + quesBillNum +
                ", quesNum=" + quesNum +
                ", remainingTime='" + remainingTime + '\'' +
                ", rowIdx=" + rowIdx +
                ", startingTime='" + startingTime + '\'' +
                ", startToEnd='" + startToEnd + '\'' +
                ", targetUser='" + targetUser + '\'' +
                ", terminalTime='" + terminalTime + '\'' +
                ", timeSchedule=" + timeSchedule +
                ", todayIdCount=" + todayIdCount +
                ", todayProcessingCount=" + todayProcessingCount +
                ", userId=" + userId +
                ", userIds='" + userIds + '\'' +
                ", userName='" + userName + '\'' +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
