/*
 * Fetches one bill's details off the main thread and reports them over EventBus. A progress dialog
 * is shown in onPreExecute and dismissed in onPostExecute. doInBackground returns null when
 * offline, and otherwise returns whatever HttpApi.fetchBillInfo returns. A null result posts
 * BillInfoEvent code 101, and a non-null one posts code 201 with the bill and actionType.
 */
package com.huawei.fanstest.issue.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.issue.bill.BillInfo;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;
import com.huawei.fanstest.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public class BillInfoTask extends AsyncTask<Void, Integer, BillInfo> {

    private Context context;
    private String quesBillId;//问题单id
    /**
     * Returned unchanged in the success event so the listener can tell the requests apart;
     * IssueListAdapter passes 0 from its add button and 1 from its handle button.
     */
    private int actionType;

    public BillInfoTask(Context context, String quesBillId, int actionType) {
        this.context = context;
        this.quesBillId = quesBillId;
        this.actionType = actionType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogHelper.showProgressDialog(context, context.getString(R.string.text_is_loading));
    }

    @Override
    protected BillInfo doInBackground(Void... params) {

        if (!NetworkUtils.isConnected()) {
            return null;
        }

        LogUtils.info("Fanstest", "[BillInfoGetTask.doInBackground]Start");
        return HttpApi.fetchBillInfo(quesBillId);
    }

    @Override
    protected void onPostExecute(BillInfo billInfo) {
        DialogHelper.dismissProgressDialog();
        if (billInfo == null) {
            postLoadFailure();
        } else {
            postLoadSuccess(billInfo);
        }
    }

    private void postLoadFailure() {
        EventBus.getDefault().post(new BillInfoEvent(101));
    }

    private void postLoadSuccess(BillInfo billInfo) {
        EventBus.getDefault().post(new BillInfoEvent(201, billInfo, actionType));
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
