/*
 * Carries the result of an activity-list load posted by ActivityListTask. It holds a type code
 * (201, 300 or 101), the loaded list, whether the list is the user's own tasks, and whether the
 * receiver should treat the load as a pull-down refresh. The list is null whenever a constructor
 * without a list was used.
 */
package com.huawei.fanstest.control;

import com.huawei.fanstest.bean.TaskBean;

import java.util.List;

public class ActivityListGetEvent {
    int mMessageType;
    List<TaskBean> mList;
    boolean isMyTask;
    /**
     * Defaults to true, so only the constructors and setter that take needPullDown can clear it.
     */
    boolean needPullDown = true;

    public ActivityListGetEvent(boolean isMyTask, int messageType){
        this.mMessageType = messageType;
        this.isMyTask = isMyTask;
    }

    /**
     * Used for the no-data cases (101, 300) when the flag must be carried as false.
     */
    public ActivityListGetEvent(boolean isMyTask, int messageType,boolean needPullDown){
        this.mMessageType = messageType;
        this.isMyTask = isMyTask;
        this.needPullDown = needPullDown;
     }

    public ActivityListGetEvent(boolean isMyTask, int messageType, List<TaskBean> list){
        this.mList = list;
        this.mMessageType = messageType;
        this.isMyTask = isMyTask;
    }

    /**
     * Used for the 201 case when the flag is false.
     */
    public ActivityListGetEvent(boolean isMyTask, int messageType, List<TaskBean> list,boolean needPullDown){
        this.mList = list;
        this.mMessageType = messageType;
        this.isMyTask = isMyTask;
        this.needPullDown = needPullDown;
    }

    public boolean isNeedPullDown(){
        return needPullDown;
    }

    public void setNeedPullDown(boolean needPullDown){
        this.needPullDown = needPullDown;
    }

    public List<TaskBean> getDatas(){
        return mList;
    }

    public void setDatas(List<TaskBean> list){
        this.mList = list;
    }

    public int getMessageType(){
        return this.mMessageType;
    }

    public void setMessageType(int messageType){
        this.mMessageType = messageType;
    }

    public boolean isMyTask() {
        return isMyTask;
    }

    public void setMyTask(boolean myTask) {
        isMyTask = myTask;
    }
}
