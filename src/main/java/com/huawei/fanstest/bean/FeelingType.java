/*
 * Holds three String fields that stay null until their setters run; it has no getters, so code can
 * only fill it and never read it back.
 */
package com.huawei.fanstest.bean;

/**
 * Titles and bill number for a rating page; only set, never sent.
 */
public class FeelingType {

    private String titleBar;

    private String topTitle;

    private String quesNo;

    public void setTitleBar(String titleBar) {
        this.titleBar = titleBar;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public void setQuesNo(String quesNo) {
        this.quesNo = quesNo;
    }
}
