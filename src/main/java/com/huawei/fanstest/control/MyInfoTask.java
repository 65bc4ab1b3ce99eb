/*
 * Loads the current user's info off the main thread through HttpApi.fetchMyPageItem and posts a
 * MyInfoGetEvent. The result is 201 with the bean, or 101 when the fetch returned null. The task
 * takes no inputs, and any execute() arguments are ignored.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;

import com.huawei.fanstest.bean.MyInfoBean;
import com.huawei.fanstest.http.HttpApi;

import de.greenrobot.event.EventBus;

public class MyInfoTask extends AsyncTask<String, Void, MyInfoBean> {

    @Override
    protected MyInfoBean doInBackground(String... params) {
        return HttpApi.fetchMyPageItem();
    }

    @Override
    protected void onPostExecute(MyInfoBean item) {
        if (item == null) {
            getDatasFail();
        } else {
            getDatasSuccess(item);
        }
    }

    private void getDatasFail() {
        EventBus.getDefault().post(new MyInfoGetEvent(101));
    }

    private void getDatasSuccess(MyInfoBean item) {
        EventBus.getDefault().post(new MyInfoGetEvent(201, item));
    }

    private void getDatasEmpty() {
        EventBus.getDefault().post(new MyInfoGetEvent(300));
    }
}
