/*
 * Submits task completion data on a background thread and reports the outcome as a TaskSubmitEvent
 * on the default EventBus.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Sends the param given to the constructor, not the execute arguments, to
 * HttpApi.submitTaskCompleteData.
 */
public class TaskSubmitTask extends AsyncTask<String,Void,String> {
    String param;
    public TaskSubmitTask(String param){
        this.param=param;
    }
    @Override
    protected String doInBackground(String... params) {
        LogUtils.info("Fanstest_Http", "param======"+param);
        return HttpApi.submitTaskCompleteData(param);
    }

    @Override
    protected void onPostExecute(String result) {
        LogUtils.info("Fanstest_Http", "result======"+result);
        // Any response that contains the text success anywhere posts type 201; a null response or
        // any other text posts 101.
        if(result!=null&&result.contains("success")){
            EventBus.getDefault().post(new TaskSubmitEvent(201));
        }else{
            EventBus.getDefault().post(new TaskSubmitEvent(101));
        }
    }
}
