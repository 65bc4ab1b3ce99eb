/*
 * Fetches one activity's detail off the main thread through HttpApi.fetchTaskDetail and reports
 * the outcome on the EventBus as a TaskDetailGetEvent. The id comes from the constructor, and the
 * execute() arguments are never read.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;

import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class ActivityDetailTask extends AsyncTask<String, Void, TaskBean> {
    public static final String TAG = "ActivityDetailTask";

    private String activityId;

    public ActivityDetailTask(String activityId) {
        this.activityId = activityId;
    }

    @Override
    protected TaskBean doInBackground(String... params) {
        return HttpApi.fetchTaskDetail(activityId);
    }

    @Override
    protected void onPostExecute(TaskBean item) {
        // A null bean is the only failure signal here and posts 101. Any non-null bean posts 201
        // with the bean attached.
        if (item == null) {
            LogUtils.debug(TAG, "item====NULL");
            getDatasFail();
        } else {
            getDatasSuccess(item);
        }
    }

    private void getDatasFail() {
        EventBus.getDefault().post(new TaskDetailGetEvent(101));
    }

    private void getDatasSuccess(TaskBean item) {
        EventBus.getDefault().post(new TaskDetailGetEvent(201, item));
    }

    private void getDatasEmpty() {
        EventBus.getDefault().post(new TaskDetailGetEvent(300));
    }
}
