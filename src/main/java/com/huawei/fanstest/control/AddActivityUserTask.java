/*
 * Sends a sign-up request for an activity off the main thread, built from the parameter string
 * given to the constructor. A progress dialog shown in onPreExecute stays up until onPostExecute
 * dismisses it. The raw response string is logged and then turned into an AddActivityUserEvent.
 */
package com.huawei.fanstest.control;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.fanstest.R;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.DialogHelper;
import com.huawei.fanstest.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class AddActivityUserTask extends AsyncTask<String, Void, String> {
    Context mContext;
    String param;

    public AddActivityUserTask(Context context, String param){
        this.mContext = context;
        // Passed unchanged to HttpApi.addActivityUser, and the execute() arguments are ignored.
        this.param = param;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogHelper.showProgressDialog(mContext, mContext.getString(R.string.get_the_task_wait));
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtils.info("Fanstest_Http","param======"+param);
        return HttpApi.addActivityUser(param);
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed before anything else, so the dialog closes on every outcome, including a null
        // result.
        DialogHelper.dismissProgressDialog();
        LogUtils.info("Fanstest_Http","result======"+result);

        // A result containing "success" posts 201; any other result posts 101, which the screens
        // show as a toast.
        if (result != null && result.contains("success")) {
            EventBus.getDefault().post(new AddActivityUserEvent(201));
        } else {
            EventBus.getDefault().post(new AddActivityUserEvent(101));
        }
    }
}
