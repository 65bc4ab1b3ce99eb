/*
 * Only getData is exposed; a response without "data" leaves it null.
 */
package com.huawei.fanstest.bean;

/**
 * Whole task detail response; "data" is an object here, not a string holding JSON.
 */
public class TaskResultBean {

    private TaskBean data;

    public TaskBean getData() {
        return data;
    }
}
