/*
 * Groups nine public, directly assignable fields with no accessors; isCurrentFlow starts false and
 * the Strings start null.
 */
package com.huawei.fanstest.bean;

public class IssueStatusFlow {

    public String assignee;// 问题处理者
    public String dtsCurrentHandler;
    public String dtsQuesId;
    public String dtsQuesStatus;
    public boolean isCurrentFlow; // 是否是当前状态
    public String remarks;
    public String status; // 问题处理进度
    public String updateTime;
    public String vip;
}
