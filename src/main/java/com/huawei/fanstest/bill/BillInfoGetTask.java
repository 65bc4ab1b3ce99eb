/*
 * Fetches bill information off the main thread and broadcasts the outcome on the default EventBus
 * as a BillEvent tagged with the caller's requestId. doInBackground makes the HTTP call on a
 * worker thread. onPostExecute then runs back on the main thread and hands the response to
 * handleResponse, which maps it to a status and, on success, to the parsed payload.
 */
package com.huawei.fanstest.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.bill.model.BillInfo;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class BillInfoGetTask extends AsyncTask<Void, Void, HttpResponse> {

    private Context context;
    /**
     * Copied into every posted event so subscribers can match a result to the request that started
     * it.
     */
    private int requestId;


    public BillInfoGetTask(Context context, int requestId) {
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected HttpResponse doInBackground(Void... voids) {

        LogUtils.info("Fanstest", "[BillInfoGetTask.doInBackground]Start");
        return HttpApi.fetchUpdateInfo();
    }

    @Override
    protected void onPostExecute(HttpResponse response) {

        handleResponse(response);
    }

    // Posts a BillEvent with status 201 on success, 404 on any failure
    protected void handleResponse(HttpResponse response) {

        try {

            if (response == null) {
                EventBus.getDefault().post(new BillEvent(404, requestId));
                return;
            }

            if (response.isSuccess()) {
                // Reads the object under the "data" key of the body. If parsing throws, control
                // goes to the catch below and a 404 event is posted instead.
                BillInfo info = GsonUtils.parseObjectByKey(response.body, "data", BillInfo.class);
                EventBus.getDefault().post(new BillEvent(201, info, requestId));
            }else {
                EventBus.getDefault().post(new BillEvent(404, requestId));
            }

        } catch (Exception e) {

            LogUtils.info("Fanstest_Http", e.toString());
            EventBus.getDefault().post(new BillEvent(404, requestId));

        }

    }

}
