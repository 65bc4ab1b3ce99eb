/*
 * Holds a feedback-submission outcome posted by FeedbackTask: a type code (201, 101 or 404) plus a
 * text. For 201 the text is the returned bill id and for 101 it is the server's error message. The
 * one-argument constructor leaves message null.
 */
package com.huawei.fanstest.control;

public class FeedbackEvent {
    int mMessageType;
    String message;

    public FeedbackEvent(int messageType){
        this.mMessageType = messageType;
    }

    public FeedbackEvent(int messageType, String result){
        this.mMessageType = messageType;
        this.message = result;
    }

    public int getmMessageType(){
        return this.mMessageType;
    }

    public void setmMessageType(int messageType){
        this.mMessageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
