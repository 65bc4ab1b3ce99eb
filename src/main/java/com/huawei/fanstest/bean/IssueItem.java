/*
 * Holds five String values for one listed item and exposes them only through getters. With private
 * fields and no setters, nothing here assigns them; they stay null until filled by reflection or
 * by Java deserialization, which the Serializable marker allows.
 */
package com.huawei.fanstest.bean;

import java.io.Serializable;

public class IssueItem implements Serializable {

    private String brief;
    private String creationDate;
    private String quesBillId;
    private String quesBillNo;
    private String statusName;

    public String getBrief() {
        return brief;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getQuesBillId() {
        return quesBillId;
    }

    public String getQuesBillNo() {
        return quesBillNo;
    }

    public String getStatusName() {
        return statusName;
    }

    @Override
    public String toString() {
        return "IssueItem{" +
                "brief='" + brief + '\'' +
                ", creationDate='" + creationDate + '\'' +
                ", quesBillId='" + quesBillId + '\'' +
                ", quesBillNo='" + quesBillNo + '\'' +
                ", statusName='" + statusName + '\'' +
                '}';
    }
}
