/*
 * Carries the result of loading the user's info page: a type code plus, with the two-argument
 * constructor, the MyInfoBean. With the one-argument constructor, getDatas returns null.
 * MyInfoTask posts 201 with a bean or 101 without one.
 */
package com.huawei.fanstest.control;

import com.huawei.fanstest.bean.MyInfoBean;

public class MyInfoGetEvent {
    MyInfoBean item;
    int mMessageType;

    public MyInfoGetEvent(int messageType, MyInfoBean result){
        this.item = result;
        this.mMessageType = messageType;
    }

    public MyInfoGetEvent(int messageType){
        this.mMessageType = messageType;
    }

    public MyInfoBean getDatas(){
        return this.item;
    }

    public int getMessageType(){
        return this.mMessageType;
    }

    public void setMessageType(int messageType){
        this.mMessageType = messageType;
    }
}
