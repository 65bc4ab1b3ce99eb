/*
 * Loads the activity list off the main thread, either all activities or only the user's own
 * depending on isMyTask, and posts an ActivityListGetEvent with the outcome. doInBackground
 * records the HTTP status and parses the body's "data" array into TaskBean objects. onPostExecute
 * then picks the event code from that status and list. needPullDown is passed through unchanged
 * into the event.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;

import com.huawei.fanstest.bean.TaskBean;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActivityListTask extends AsyncTask<String, Void, List<TaskBean>> {
    private boolean isMyTask;
    /**
     * Stays 0 when no response came back, so the 200 check in onPostExecute fails and 101 is
     * posted.
     */
    private int statusCode;
    private boolean needPullDown = true;

    public ActivityListTask(boolean isMyTask) {
        this.isMyTask = isMyTask;
    }

    public ActivityListTask(boolean isMyTask, boolean needPullDown) {
        this.isMyTask = isMyTask;
        this.needPullDown = needPullDown;
    }

    @Override
    protected List<TaskBean> doInBackground(String... params) {
        HttpResponse response = HttpApi.fetchTaskList(isMyTask);
        if (response != null) {
            statusCode = response.statusCode;
            return GsonUtils.parseListByKey(response.body, TaskBean.class, "data");
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<TaskBean> items) {
        // Status 200 with a non-empty list posts 201. Status 200 with an empty list, or one that
        // parsed to null, posts 300. Any other status posts 101.
        if(statusCode == 200) {
            if(items != null && !items.isEmpty()) {
                getDatasSuccess(items);
            } else {
                getDatasEmpty();
            }
        }else {
            getDatasFail();
        }
    }

    private void getDatasFail() {
        // The constructor without the flag leaves it at its default of true, so the explicit false
        // variant is needed only when needPullDown is false.
        if (needPullDown) {
            EventBus.getDefault().post(new ActivityListGetEvent(isMyTask, 101));
        } else {
            EventBus.getDefault().post(new ActivityListGetEvent(isMyTask, 101, false));
        }
    }

    private void getDatasSuccess(List<TaskBean> resultList) {
        if (needPullDown) {
            EventBus.getDefault().post(new ActivityListGetEvent(isMyTask, 201, resultList));
        } else {
            EventBus.getDefault().post(new ActivityListGetEvent(isMyTask, 201, resultList, false));
        }
    }

    private void getDatasEmpty() {
        if (needPullDown) {
            EventBus.getDefault().post(new ActivityListGetEvent(isMyTask, 300));
        } else {
            EventBus.getDefault().post(new ActivityListGetEvent(isMyTask, 300, false));
        }
    }
}
