/*
 * onPreExecute shows a progress dialog on the UI thread. doInBackground serializes the feedback
 * and calls HttpApi.closeBill off that thread, and onPostExecute closes the dialog and posts one
 * FeedbackResultEvent on the default EventBus. As with any AsyncTask, an instance runs once and is
 * started from the UI thread, since the dialog steps touch views.
 */
package com.huawei.fanstest.issue.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.issue.bill.ClosedLoopFeedbackBean;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Closes an issue with its two scores: submits a ClosedLoopFeedbackBean and reports only success
 * or failure through FeedbackResultEvent.
 */
@SuppressLint("NewApi")
public class IssueScoreTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    /**
     * The bean is read on the background thread when it is serialized, so it should not be changed
     * after execute.
     */
    private ClosedLoopFeedbackBean feedback;

    public IssueScoreTask(Context context, ClosedLoopFeedbackBean feedback) {
        this.context = context;
        this.feedback = feedback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogHelper.showProgressDialog(context,context.getString(R.string.text_is_loading));

    }

    @Override
    protected String doInBackground(Void... params) {

        LogUtils.info("Fanstest", "[ClosedLoopFeedbackTask.doInBackground]Start");

        // The bean is serialized here on the background thread, and the JSON becomes the request
        // body.
        return HttpApi.closeBill(GsonUtils.toJson(feedback));
    }

    @Override
    protected void onPostExecute(String result) {
        DialogHelper.dismissProgressDialog();
        LogUtils.info("Fanstest", "[ClosedLoopFeedbackTask.onPostExecute]result=====" + result);
        // Any non-empty response counts as success. The body is logged but never parsed, and null
        // or "" means failure.
        if(TextUtils.isEmpty(result)) {
            postSubmitFailure();
        }else {
            postSubmitSuccess();

        }
    }

    private void postSubmitFailure() {
        // Posted from onPostExecute, so on the UI thread; subscribers registered on the default
        // bus receive it.
        EventBus.getDefault().post(new FeedbackResultEvent(FeedbackResultEvent.FAILURE));
    }

    private void postSubmitSuccess() {
        EventBus.getDefault().post(new FeedbackResultEvent(FeedbackResultEvent.SUCCESS));
    }

    @Override
    protected void onCancelled() {
        // On cancel, AsyncTask calls this instead of onPostExecute, so here neither is the dialog
        // dismissed nor any result event posted.
        super.onCancelled();
    }
}
