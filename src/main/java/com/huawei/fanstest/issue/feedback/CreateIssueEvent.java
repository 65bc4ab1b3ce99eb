/*
 * Reports what CreateIssueTask got back: 201 with the new quesBillId as text, 101 with the
 * server's message, or 404 with null text.
 */
package com.huawei.fanstest.issue.feedback;

public class CreateIssueEvent {

    private int resultCode;
    private String text;
    public CreateIssueEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public CreateIssueEvent(int resultCode,String text) {
        this.resultCode = resultCode;
        this.text = text;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getText() {
        return text;
    }
}
