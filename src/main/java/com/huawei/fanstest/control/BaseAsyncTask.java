/*
 * Forwards each AsyncTask stage to one TaskCallback: the pre-task hook, the background call that
 * produces the HttpResponse, progress updates and the post-task hook. The execute() arguments are
 * ignored, so the callback must carry its own inputs.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;

import com.huawei.fanstest.http.HttpResponse;

public class BaseAsyncTask extends AsyncTask<Object, Integer, HttpResponse> {
    private TaskCallback mCallback;

    public BaseAsyncTask(TaskCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.OnPreTask();
        super.onPreExecute();
    }

    @Override
    protected HttpResponse doInBackground(Object... params) {
        return mCallback.OnBackgroundTask();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value is forwarded, so publishProgress must be given at least one value.
        mCallback.OnUpdateProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        mCallback.OnPostTask(result);
        super.onPostExecute(result);
    }
}
