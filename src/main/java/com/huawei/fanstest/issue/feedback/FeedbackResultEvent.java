/*
 * Holds a feedback submission's result code, meant to be compared with FAILURE (101) or SUCCESS
 * (201); any int is accepted.
 */
package com.huawei.fanstest.issue.feedback;

public class FeedbackResultEvent {

    private int resultCode;
    public final static int FAILURE = 101;
    public final static int SUCCESS = 201;

    public FeedbackResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

}
