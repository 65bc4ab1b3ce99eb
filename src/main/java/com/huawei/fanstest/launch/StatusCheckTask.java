/*
 * Runs HttpApi.saveAgreement for one user id off the main thread and reports the result through
 * EventBus as a ResultEvent. The event carries the caller's notifyUser flag. Code 200 is posted
 * when saveAgreement returns true, and 100 otherwise.
 */
package com.huawei.fanstest.launch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * Verifies the user on the server and posts the outcome as a {@link ResultEvent}.
 */
@SuppressLint("NewApi")
public class StatusCheckTask extends AsyncTask<Void, Void, Void> {
    private String userId;
    private Context context;
    private boolean notifyUser;

    public StatusCheckTask(Context context,String userId,boolean notifyUser){
        this.context = context;
        this.userId = userId;
        this.notifyUser = notifyUser;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // With no network the task returns without posting, so subscribers get no event at all for
        // this run.
        if (!NetworkUtils.isNetworkAvailable())
            return null;
        if (HttpApi.saveAgreement(userId)) {
            // Posted from the worker thread. EventBus decides for each subscriber method which
            // thread delivers the event.
            EventBus.getDefault().post(new ResultEvent(200, notifyUser));
        } else {
            EventBus.getDefault().post(new ResultEvent(100, notifyUser));
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
