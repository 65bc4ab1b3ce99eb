/*
 * Serializes a UserInformation to JSON with Gson, sends it through HttpApi.updateUserInfo off the
 * main thread, then posts an UpdateUserInfoEvent on the default EventBus: 201 with the nickname
 * when the call returns true, 101 otherwise.
 */
package com.huawei.fanstest.control;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.huawei.fanstest.bean.UserInformation;
import com.huawei.fanstest.http.HttpApi;
import com.huawei.fanstest.utils.MiscUtils;

import de.greenrobot.event.EventBus;

public class UpdateUserInfoTask extends AsyncTask<Void, Void, Boolean> {
    private UserInformation information;
    public UpdateUserInfoTask(UserInformation information){
        this.information=information;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Boolean doInBackground(Void... params) {
        // With no network connection no request is made and the result is false, which leads to
        // the 101 event.
        if (!MiscUtils.isNetworkConnected())
            return false;
        String json=new Gson().toJson(information);
        return HttpApi.updateUserInfo(json);
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result)
            updateSuccess();
        else
            updateFail();
    }

    private void updateFail() {
        EventBus.getDefault().post(new UpdateUserInfoEvent(101));
    }

    private void updateSuccess() {
        EventBus.getDefault().post(new UpdateUserInfoEvent(201, information.getNickName()));
    }
}
