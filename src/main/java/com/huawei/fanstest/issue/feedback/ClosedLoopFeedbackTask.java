/*
 * Sends a closed-loop feedback reject request off the main thread and reports the outcome.
 * onPreExecute shows a progress dialog. doInBackground turns the IssueCloseRequest into JSON and
 * passes it to HttpApi.rejectBill. onPostExecute closes the dialog and posts a FeedbackResultEvent
 * on the default EventBus. Callers learn the outcome only from that event.
 */
package com.huawei.fanstest.issue.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.issue.bill.IssueCloseRequest;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * Submits the reject choice of closed-loop feedback and posts a result event (101 failure, 201
 * success).
 */
@SuppressLint("NewApi")
public class ClosedLoopFeedbackTask extends AsyncTask<Void, Integer, String>
{

    private Context context;

    private IssueCloseRequest feedbackData;

    public ClosedLoopFeedbackTask(Context context, IssueCloseRequest feedback)
    {
        this.context = context;
        this.feedbackData = feedback;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before the request; onPostExecute dismisses the same dialog.
        DialogHelper.showProgressDialog(context, context.getString(R.string.text_is_loading));
    }

    @Override
    protected String doInBackground(Void... params)
    {
        LogUtils.info("Fanstest",
                "[ClosedLoopFeedbackTask.doInBackground]Start");
        // Runs on the worker thread; the request object is sent as one JSON string.
        String result = HttpApi.rejectBill(GsonUtils.toJson(feedbackData));
        return result;
    }

    @Override
    protected void onPostExecute(String result)
    {
        DialogHelper.dismissProgressDialog();
        LogUtils.info("Fanstest",
                "[ClosedLoopFeedbackTask.onPostExecute]result=====" + result);
        // TextUtils.isEmpty treats both null and "" as failure; any other response body counts as
        // success without being parsed.
        if (TextUtils.isEmpty(result))
        {
            postFailureEvent();
        }
        else
        {
            postSuccessEvent();
        }
    }

    private void postFailureEvent()
    {
        FeedbackResultEvent event = new FeedbackResultEvent(FeedbackResultEvent.FAILURE);
        EventBus.getDefault().post(event);
    }

    private void postSuccessEvent()
    {
        FeedbackResultEvent event = new FeedbackResultEvent(FeedbackResultEvent.SUCCESS);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }
}
