/*
 * Sends a prepared request string to HttpApi.modifyBill in the background, behind a wait dialog,
 * and turns the response into exactly one CreateIssueEvent.
 */
package com.huawei.fanstest.issue.feedback;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.http.HttpResponse;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.GsonUtils;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class CreateIssueTask extends AsyncTask<String, Void, HttpResponse> {

    String requestParam;
    Context context;

    public CreateIssueTask(Context context, String param) {
        this.requestParam = param;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogHelper.showProgressDialog(context,context.getString(R.string.description_fragment_create_tbdts_wait));
    }

    @Override
    protected HttpResponse doInBackground(String... params) {
        // The arguments given to execute are ignored; the body always comes from the constructor's
        // param.
        LogUtils.debug("Fanstest_Http", "param======" + requestParam);
        HttpResponse result = HttpApi.modifyBill(requestParam);
        return result;
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        DialogHelper.dismissProgressDialog();
        // A null response is reported with the same code 404 as an unexpected status.
        if (result == null) {

            //网络连接异常
            EventBus.getDefault().post(new CreateIssueEvent(404));
            return;
        }

        LogUtils.debug("Fanstest_Http", "result======" + result);
        int resultCode = result.statusCode;

        // Status 200 posts 201 with the new bill id, 400 posts 101 with the server's message text,
        // and any other status posts 404 with no text.
        switch (resultCode) {
            case 200:
                // The id is read in two steps: first the data object as a string, then quesBillId
                // inside it.
                String data = GsonUtils.getStringByName(result.body, "data");
                String quesNumber = GsonUtils.getStringByName(data, "quesBillId");
                EventBus.getDefault().post(new CreateIssueEvent(201,quesNumber));
                break;

            case 400:
                //参数问题或服务端问题请，服务端返回错误msg
                String text = GsonUtils.getStringByName(result.body, "message");
                EventBus.getDefault().post(new CreateIssueEvent(101,text));
                break;

            default:
                EventBus.getDefault().post(new CreateIssueEvent(404));
                break;
        }
    }
}
