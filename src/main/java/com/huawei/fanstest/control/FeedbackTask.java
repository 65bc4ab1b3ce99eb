/*
 * Submits a feedback request string off the main thread behind a progress dialog and posts a
 * FeedbackEvent describing the outcome. A null response, or any status other than 200 or 400, maps
 * to 404. A 200 yields 201 with the bill id from the body, and a 400 yields 101 with the body's
 * message field.
 */
package com.huawei.fanstest.control;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class FeedbackTask extends AsyncTask<String, Void, HttpResponse> {
    String param;
    Context mContext;

    public FeedbackTask(Context context, String param){
    this.param = param;
        this.mContext = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        DialogHelper.showProgressDialog(mContext, mContext.getString(R.string.description_fragment_create_tbdts_wait));
    }

    @Override
    protected HttpResponse doInBackground(String... params) {

        LogUtils.info("Fanstest_Http","param======"+param);
        return HttpApi.submitFeedback(param);
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        // Closed before any branch, so the dialog never outlives the request, whatever the
        // outcome.
        DialogHelper.dismissProgressDialog();
        if(result == null){
            EventBus.getDefault().post(new FeedbackEvent(404));
            return;
        }

        LogUtils.info("Fanstest_Http", "result======" + result);
        switch(result.statusCode){
            case 200://success
                // A two-step lookup: first the "data" field is read as a string, then "quesBillId"
                // is read from that. For example, a body of {"data":{"quesBillId":"A1"}} gives
                // "A1".
                String dtsLabel = GsonUtils.getStringByName(GsonUtils.getStringByName(result.body, "data"), "quesBillId");
                EventBus.getDefault().post(new FeedbackEvent(201, dtsLabel));
                break;
            case 400://fail
                // The server's own text is passed along so the receiver can show why the
                // submission was rejected.
                String errorMessage = GsonUtils.getStringByName(result.body, "message");
                EventBus.getDefault().post(new FeedbackEvent(101, errorMessage));
                break;
            default:
                EventBus.getDefault().post(new FeedbackEvent(404));
                break;
        }
    }
}
