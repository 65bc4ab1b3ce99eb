/*
 * Bundles thirteen public String fields with no accessors or logic; even rowIdx is text, so
 * numeric use needs parsing.
 */
package com.huawei.fanstest.bean;

public class IssueWorkFlowItem {

    public String assignee;
    public String creationDate;
    public String creationUserCN;
    public String description;
    public String employeeNumber;
    public String lastUpdateDate;
    public String lastUpdateUserCN;
    public String operation;
    public String processInstanceId;
    public String rowIdx;
    public String taskDefName;
    public String taskId;
    public String type;
}
