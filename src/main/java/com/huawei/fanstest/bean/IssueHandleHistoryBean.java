/*
 * Carries five independent String values for one history entry: a creation date, handler info, a
 * status name, a reason and quesBillProcTypeName. Each has a plain getter and setter that store
 * and return the value unchanged. Nothing is validated, so any field may be null or empty, and
 * setting one never touches another.
 */
package com.huawei.fanstest.bean;

public class IssueHandleHistoryBean {

    private String creationDate;
    private String handlerInfo;

    private String quesBillProcTypeName;
    private String reason;

    private String statusName;

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getHandlerInfo() {
        return handlerInfo;
    }

    public void setHandlerInfo(String handlerInfo) {
        this.handlerInfo = handlerInfo;
    }

    public String getQuesBillProcTypeName() {
        return quesBillProcTypeName;
    }

    public void setQuesBillProcTypeName(String quesBillProcTypeName) {
        this.quesBillProcTypeName = quesBillProcTypeName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all five fields in declaration order. A null field prints as
        // the text null inside the quotes, e.g. reason='null', so an unset value can be told apart
        // from an empty one, which shows as reason=''.
        return "IssueHandleHistoryBean{" +
                "creationDate='" + creationDate + '\'' +
                ", handlerInfo='" + handlerInfo + '\'' +
                ", quesBillProcTypeName='" + quesBillProcTypeName + '\'' +
                ", reason='" + reason + '\'' +
                ", statusName='" + statusName + '\'' +
                '}';
    }
}
